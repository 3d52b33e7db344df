// Stand-in host (not part of Forge): the one sink through which the stand-ins report what reaches
// a player, printed as one tagged line each ("[chat] Steve: ...") and kept for the tests to read.
package net.minecraftforge.host;

import java.util.ArrayList;
import java.util.List;

public final class HostLog {

    private static final List<String> LINES = new ArrayList<>();

    private HostLog() {}

    /** Print and keep one line: tag such as "chat", "sound", "block", "entity", "hud". */
    public static synchronized void line(String tag, String who, String text) {
        String line = "[" + tag + "] " + (who == null || who.isEmpty() ? "" : who + ": ") + text;
        LINES.add(line);
        System.out.println(line);
    }

    /** Every line so far, oldest first. */
    public static synchronized List<String> lines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void clear() {
        LINES.clear();
    }
}
