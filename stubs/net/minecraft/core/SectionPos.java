// Stand-in for Minecraft's SectionPos (the game is not available here).
package net.minecraft.core;

/** 16-block section (chunk) coordinates. */
public final class SectionPos {

    private SectionPos() {}

    /** The section (chunk) coordinate holding a block coordinate. */
    public static int m_123171_(int block) {
        return block >> 4;
    }
}
