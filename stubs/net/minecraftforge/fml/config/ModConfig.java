// Stand-in for Forge's ModConfig: one registered config of a mod, with its type and file name.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {

    /** CLIENT files live in the game's config folder; SERVER files in the world's serverconfig. */
    public enum Type {
        CLIENT,
        SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() {
        return type;
    }

    /** "curator-server.toml". */
    public String getFileName() {
        return modId + "-" + type.extension() + ".toml";
    }

    /** Reads (or first writes) this config in the folder. */
    public void load(Path dir) {
        spec.load(dir.resolve(getFileName()));
    }
}
