// Stand-in for Minecraft's FormattedCharSequence (the game is not available here): one row of text
// as the font splits it, kept as a plain string.
package net.minecraft.util;

public interface FormattedCharSequence {

    String text();

    static FormattedCharSequence of(String text) {
        return () -> text;
    }
}
