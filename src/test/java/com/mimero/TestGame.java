package com.mimero;

import com.mimero.mp.ServerMemory;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;
import com.mimero.stage.Stage;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.host.Host;
import net.minecraftforge.host.HostLog;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * The one game all tests share (the mod loads once per JVM), started lazily through the stand-in
 * host as the run does, over a copy of the datapack, with the ambient scheduler off by default.
 * As an extension it tidies after each test: the players a test joined leave, Dev acts again and
 * config edits are undone.
 */
public final class TestGame implements AfterEachCallback {

    /** Seen by the server in another world before the game starts. */
    public static final String WANDERER = "Wanderer";

    private static Host host;
    private static Path dir;
    private static int players;
    private static final List<String> joined = new ArrayList<>();
    private static String configBefore;
    private static final StringBuffer log = new StringBuffer();
    private static String startup = "";

    /** The shared game, started on first use. */
    public static synchronized Host host() {
        if (host == null) {
            try {
                dir = Files.createTempDirectory("curator-test");
                copy(Path.of("src/main/resources/data"), dir.resolve("data"));
                Path server = dir.resolve("game/world/serverconfig/curator-server.toml");
                Files.createDirectories(server.getParent());
                Files.writeString(server, "[scheduler]\n\tenabled = false\n");
                // A player the server has met in another world, before this one.
                new ServerMemory(dir.resolve("game")).arrive(uuid(WANDERER), UUID.nameUUIDFromBytes(new byte[] {1}));
                PrintStream err = System.err;
                System.setErr(new PrintStream(new OutputStream() {
                    @Override
                    public void write(int b) {
                        err.write(b);
                        log.append((char) b);
                    }

                    @Override
                    public void write(byte[] b, int off, int len) {
                        err.write(b, off, len);
                        log.append(new String(b, off, len, StandardCharsets.UTF_8));
                    }
                }, true, StandardCharsets.UTF_8));
                host = Host.start("com.mimero.Curator", dir.resolve("data"), dir.resolve("game"), "Dev");
                startup = log.toString();
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return host;
    }

    /** What the mod logged while the game started. */
    public static String startupLog() {
        host();
        return startup;
    }

    /** Everything logged so far (server log, debug lines included). */
    public static String log() {
        return log.toString();
    }

    public static Path dir() {
        host();
        return dir;
    }

    /** The Observers within 96 blocks of the player. */
    public static List<com.mimero.entity.mob.Observer> observers(ServerPlayer player) {
        return player.m_284548_().m_45976_(com.mimero.entity.mob.Observer.class, player.m_20191_().m_82400_(96));
    }

    /** /summon by the acting player onto the ground at the block of x, z; the entity that came. */
    public static <T extends Entity> T summon(Class<T> type, String id, double x, double z) {
        int bx = (int) Math.floor(x);
        int bz = (int) Math.floor(z);
        run("/summon " + id + " " + bx + " 64 " + bz);
        List<T> there = host().player().m_284548_().m_45976_(type, new AABB(bx, 64, bz, bx + 1, 65, bz + 1));
        return there.get(there.size() - 1);
    }

    public static ResourceLocation id(String path) {
        return new ResourceLocation("curator", path);
    }

    /** Forces a shipped event (curator:<event>) on the acting player. */
    public static void force(String event) {
        run("/curator event force curator:" + event);
    }

    /** Host actions, one a line, as typed. */
    public static void run(String... lines) {
        for (String line : lines) {
            host().run(line);
        }
    }

    /**
     * A new player (an operator) with a fresh profile, far from every other test's, standing on
     * the flat ground; it acts for the lines that follow. HostLog is cleared.
     */
    public static ServerPlayer fresh() {
        int n = ++players;
        String name = "P" + n;
        join(name);
        run("tp " + (n * 2000 + 0.5) + " 64 0.5 0 0");
        HostLog.clear();
        return host().player();
    }

    public static ServerPlayer dev() {
        run("as Dev");
        return host().player();
    }

    /** The id the host gives a player of this name. */
    public static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Joins a player by name (one the test chooses), an operator; it acts next and leaves after the test. */
    public static ServerPlayer join(String name) {
        run("join " + name, "as " + name);
        joined.add(name);
        host().server().m_6846_().op(host().player().m_36316_());
        return host().player();
    }

    public static String name(ServerPlayer player) {
        return player.m_36316_().getName();
    }

    public static ObserverProfile profile(ServerPlayer player) {
        return player.getCapability(ObserverProfileCapability.TOKEN).resolve().orElseThrow();
    }

    /** The lines tagged {@code tag} that reached this player, the tag and name taken off. */
    public static List<String> seen(ServerPlayer player, String tag) {
        String prefix = "[" + tag + "] " + name(player) + ": ";
        return HostLog.lines().stream().filter(l -> l.startsWith(prefix))
                .map(l -> l.substring(prefix.length())).toList();
    }

    /** Whether some line tagged {@code tag} reached this player containing {@code text}. */
    public static boolean saw(ServerPlayer player, String tag, String text) {
        return seen(player, tag).stream().anyMatch(l -> l.contains(text));
    }

    /** Whether the client (the local player Dev's screen and speakers) showed a line with this text. */
    public static boolean clientSaw(String tag, String text) {
        String prefix = "[" + tag + "] Dev: ";
        return HostLog.lines().stream().anyMatch(l -> l.startsWith(prefix) && l.contains(text));
    }

    /** The chat lines (commands' replies included) this player got. */
    public static List<String> chat(ServerPlayer player) {
        return seen(player, "chat");
    }

    /**
     * Sets one server config value in the file and reloads it, as Forge does when the file
     * changes; undone after the test.
     */
    public static void config(String section, String key, String value) {
        Path file = dir().resolve("game/world/serverconfig/curator-server.toml");
        try {
            String text = Files.readString(file);
            if (configBefore == null) {
                configBefore = text;
            }
            Files.writeString(file, edit(text, section, key, value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, file.getParent());
    }

    private static String edit(String text, String section, String key, String value) {
        StringBuilder out = new StringBuilder();
        boolean in = false;
        boolean done = false;
        for (String line : text.split("\n", -1)) {
            String t = line.trim();
            if (t.startsWith("[")) {
                in = t.equals("[" + section + "]");
            } else if (in && !done && t.startsWith(key + " =")) {
                line = "\t" + key + " = " + value;
                done = true;
            }
            out.append(line).append('\n');
        }
        if (!done) {
            throw new IllegalArgumentException("no " + section + "." + key + " in the server config");
        }
        return out.toString();
    }

    @Override
    public void afterEach(ExtensionContext context) {
        if (host == null) {
            return;
        }
        for (ServerPlayer player : List.copyOf(host.server().m_6846_().m_11314_())) {
            if (joined.contains(name(player))) {
                run("leave " + name(player));
            }
        }
        joined.clear();
        run("as Dev");
        profile(host.player()).advanceTo(Stage.NORMALITY);
        if (configBefore != null) {
            Path file = dir.resolve("game/world/serverconfig/curator-server.toml");
            try {
                Files.writeString(file, configBefore);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            configBefore = null;
            ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, file.getParent());
        }
        HostLog.clear();
    }

    private static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : files.toList()) {
                Path t = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(t);
                } else {
                    Files.copy(f, t);
                }
            }
        }
    }
}
