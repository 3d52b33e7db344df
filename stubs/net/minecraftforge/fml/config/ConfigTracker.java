// Stand-in for Forge's ConfigTracker: every config the mods registered, for the host to load.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class ConfigTracker {

    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    private ConfigTracker() {}

    public void trackConfig(ModConfig config) {
        configs.add(config);
    }

    /** Loads every config of this type from the folder (CLIENT: FMLPaths.CONFIGDIR; SERVER: world/serverconfig). */
    public void loadConfigs(ModConfig.Type type, Path dir) {
        for (ModConfig config : configs) {
            if (config.getType() == type) {
                config.load(dir);
            }
        }
    }
}
