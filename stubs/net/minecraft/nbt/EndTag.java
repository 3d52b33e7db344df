// Stand-in for Minecraft's EndTag (the game is not available here).
package net.minecraft.nbt;

/** The empty tag; NbtOps uses it as "nothing". */
public final class EndTag implements Tag {

    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override
    public byte m_7060_() {
        return TAG_END;
    }

    @Override
    public String toString() {
        return "END";
    }
}
