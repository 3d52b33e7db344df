// Stand-in for Minecraft's Heightmap (the game is not available here).
package net.minecraft.world.level.levelgen;

/** Column heights; the level works them out from its blocks. */
public class Heightmap {

    public enum Types {
        /** The first cell above the highest block that stops movement or holds fluid, leaves skipped. */
        MOTION_BLOCKING_NO_LEAVES
    }
}
