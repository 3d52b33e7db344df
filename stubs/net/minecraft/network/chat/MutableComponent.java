// Stand-in for Minecraft's MutableComponent (the game is not available here).
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;

/** Literal text (key == null) or a translation key with args; styles; siblings. */
public class MutableComponent implements Component {

    /** The game's own English strings for the vanilla keys the mod uses. */
    private static final Map<String, String> VANILLA = Map.of(
            "multiplayer.player.joined", "%s joined the game",
            "multiplayer.player.left", "%s left the game",
            "chat.type.text", "<%s> %s",
            "gui.done", "Done",
            "menu.game", "Game Menu",
            "menu.paused", "Game Paused",
            "menu.returnToGame", "Back to Game");
    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;
    private final Set<ChatFormatting> styles = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args.clone());
    }

    /** Adds a sibling; returns this. */
    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        // Collects every format in a set, so two colours both stay; the game's style replaces the
        // old colour with the new one.
        styles.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) m_130940_(format);
        return this;
    }

    /** Writes this (with styles, args and siblings) for read to rebuild. */
    public void write(FriendlyByteBuf buf) {
        // This binary form is the stub's own and only read reads it back; the game sends
        // components through FriendlyByteBuf as JSON text.
        buf.writeBoolean(key == null);
        buf.m_130070_(key == null ? text : key);
        buf.m_130130_(args.length);
        for (Object arg : args) {
            buf.writeBoolean(arg instanceof Component);
            if (arg instanceof Component c) c.m_6881_().write(buf);
            else buf.m_130070_(String.valueOf(arg));
        }
        buf.m_130130_(styles.size());
        styles.forEach(f -> buf.m_130070_(f.name()));
        buf.m_130130_(siblings.size());
        siblings.forEach(c -> c.m_6881_().write(buf));
    }

    /** Reads what write wrote; plain args come back as strings. */
    public static MutableComponent read(FriendlyByteBuf buf) {
        boolean literal = buf.readBoolean();
        String textOrKey = buf.m_130277_();
        Object[] args = new Object[buf.m_130242_()];
        for (int i = 0; i < args.length; i++) args[i] = buf.readBoolean() ? read(buf) : buf.m_130277_();
        MutableComponent c = literal ? literal(textOrKey) : translatable(textOrKey, args);
        for (int i = buf.m_130242_(); i > 0; i--) c.styles.add(ChatFormatting.valueOf(buf.m_130277_()));
        for (int i = buf.m_130242_(); i > 0; i--) c.siblings.add(read(buf));
        return c;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.styles.addAll(styles);
        siblings.forEach(s -> copy.siblings.add(s.m_6881_()));
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : translate());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    private String translate() {
        String pattern = lookup(key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            // %s, %n$s and %% as the game reads them.
            int end = i + 1;
            while (end < pattern.length() && Character.isDigit(pattern.charAt(end))) end++;
            if (pattern.charAt(i + 1) == '%') {
                out.append('%');
                i++;
            } else if (end < pattern.length() && pattern.charAt(end) == 's' && end == i + 1) {
                out.append(arg(next++));
                i = end;
            } else if (end + 1 < pattern.length() && pattern.charAt(end) == '$' && pattern.charAt(end + 1) == 's') {
                out.append(arg(Integer.parseInt(pattern.substring(i + 1, end)) - 1));
                i = end + 1;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String arg(int index) {
        // An index past the arguments gives empty text; the game counts that as a format error and
        // shows the whole pattern unfilled.
        if (index < 0 || index >= args.length) return "";
        return args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]);
    }

    private static synchronized String lookup(String key) {
        if (language == null) {
            language = load();
        }
        return language.getOrDefault(key, VANILLA.getOrDefault(key, key));
    }

    /** Every namespace's assets/<ns>/lang/en_us.json on the class path (folders); empty when there is none. */
    private static Map<String, String> load() {
        Map<String, String> strings = new HashMap<>();
        try {
            for (URL assets : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                // Only folders are read, so language files inside jars are skipped, unlike the
                // game, which loads them from jar resources as well.
                if (!assets.getProtocol().equals("file")) continue;
                try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                    for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
                            if (json != null) json.entrySet().forEach(e -> strings.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            org.slf4j.LoggerFactory.getLogger(MutableComponent.class).warn("Could not read en_us.json: {}", e.toString());
        }
        return strings;
    }

    @Override
    public String toString() {
        // Gives the plain text, where the game's toString gives a debug form with contents, style
        // and siblings.
        return getString();
    }
}
