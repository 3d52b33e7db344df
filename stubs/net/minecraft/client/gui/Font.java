// Stand-in for Minecraft's Font (the game is not available here): a fixed-width font, 6 px a
// character and 9 px a line.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {

    public static final int CHAR_WIDTH = 6;

    /** lineHeight */
    public final int f_92710_ = 9;

    /** width of a text */
    public int m_92852_(Component text) {
        return width(text.getString());
    }

    /** width of a sequence */
    public int m_92724_(FormattedCharSequence text) {
        return width(text.text());
    }

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    /** split: wraps at spaces into rows no wider than maxWidth; a word too long is cut. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        int perRow = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> rows = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder row = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                while (word.length() > perRow) {
                    if (row.length() > 0) {
                        rows.add(FormattedCharSequence.of(row.toString()));
                        row.setLength(0);
                    }
                    rows.add(FormattedCharSequence.of(word.substring(0, perRow)));
                    word = word.substring(perRow);
                }
                if (row.length() > 0 && row.length() + 1 + word.length() > perRow) {
                    rows.add(FormattedCharSequence.of(row.toString()));
                    row.setLength(0);
                }
                if (row.length() > 0) {
                    row.append(' ');
                }
                row.append(word);
            }
            rows.add(FormattedCharSequence.of(row.toString()));
        }
        return rows;
    }
}
