// Part of the Forge stand-in (Forge uses NightConfig): reads and writes the small TOML subset
// that config files use: [tables], key = value, strings, booleans, numbers and one-line arrays.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ConfigToml {

    private ConfigToml() {}

    /** Every value in the file by its dotted path ("stage.check_interval_ticks"); unreadable ones left out. */
    static Map<String, Object> read(Path file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Object> values = new HashMap<>();
        String table = "";
        for (String raw : lines) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.contains("]")) {
                table = line.substring(1, line.indexOf(']')).strip();
                continue;
            }
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = unquote(line.substring(0, eq).strip());
            Cursor cursor = new Cursor(line.substring(eq + 1));
            Object value = cursor.value();
            if (value != null) {
                values.put(table.isEmpty() ? key : table + "." + key, value);
            }
        }
        return values;
    }

    static String format(Object value) {
        if (value instanceof String s) {
            return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (value instanceof List<?> list) {
            List<String> parts = new ArrayList<>();
            list.forEach(o -> parts.add(format(o)));
            return "[" + String.join(", ", parts) + "]";
        }
        return String.valueOf(value);
    }

    private static String unquote(String key) {
        return key.length() >= 2 && key.startsWith("\"") && key.endsWith("\"") ? key.substring(1, key.length() - 1) : key;
    }

    /** Reads one value from the text after '='. */
    private static final class Cursor {

        private final String text;
        private int at;

        Cursor(String text) {
            this.text = text;
        }

        Object value() {
            skipSpaces();
            if (at >= text.length()) {
                return null;
            }
            char c = text.charAt(at);
            // Only double-quoted basic strings are read. TOML's single-quoted literal strings and
            // multi-line strings fall through to scalar and give null, so their key is dropped.
            if (c == '"') {
                return string();
            }
            if (c == '[') {
                return list();
            }
            int start = at;
            while (at < text.length() && ",]#".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            return scalar(text.substring(start, at).strip());
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            at++;
            while (at < text.length()) {
                char c = text.charAt(at++);
                if (c == '"') {
                    return out.toString();
                }
                if (c == '\\' && at < text.length()) {
                    char e = text.charAt(at++);
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                } else {
                    out.append(c);
                }
            }
            return null;
        }

        private List<Object> list() {
            List<Object> items = new ArrayList<>();
            at++;
            while (true) {
                skipSpaces();
                if (at >= text.length()) {
                    return null;
                }
                if (text.charAt(at) == ']') {
                    at++;
                    return items;
                }
                Object item = value();
                if (item == null) {
                    return null;
                }
                items.add(item);
                skipSpaces();
                if (at < text.length() && text.charAt(at) == ',') {
                    at++;
                }
            }
        }

        private static Object scalar(String word) {
            if (word.equals("true") || word.equals("false")) {
                return Boolean.parseBoolean(word);
            }
            try {
                // TOML's hex, octal and binary integers and its inf and nan fail both parses here,
                // so the key is dropped.
                long number = Long.parseLong(word.replace("_", ""));
                return number == (int) number ? (Object) (int) number : (Object) number;
            } catch (NumberFormatException notInteger) {
                try {
                    return Double.parseDouble(word.replace("_", ""));
                } catch (NumberFormatException notNumber) {
                    return null;
                }
            }
        }

        private void skipSpaces() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }
}
