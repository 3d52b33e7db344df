// Stand-in for Forge's FMLPaths: the game directory and the folders under it.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static Path gameDir = Path.of("run").toAbsolutePath();

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** The folder, created if missing. */
    public Path get() {
        Path dir = relative.isEmpty() ? gameDir : gameDir.resolve(relative);
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    /** Host: where the game runs (default: run/ under the working directory). */
    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath();
    }
}
