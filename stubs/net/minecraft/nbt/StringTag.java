// Stand-in for Minecraft's StringTag (the game is not available here).
package net.minecraft.nbt;

/** An immutable string tag. */
public record StringTag(String value) implements Tag {

    @Override
    public byte m_7060_() {
        return TAG_STRING;
    }

    @Override
    public String toString() {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
