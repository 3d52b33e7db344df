// Stand-in for Forge's ModLoadingContext: where the mod being loaded registers configs and extensions.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {

    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();
    private String activeNamespace = "minecraft";

    private ModLoadingContext() {}

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, activeNamespace));
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    /** Host: the extension a mod registered for this point (e.g. its config screen factory). */
    public <T> Optional<T> getExtensionPoint(Class<T> point) {
        return Optional.ofNullable(extensionPoints.get(point)).map(s -> point.cast(s.get()));
    }

    /** Host: the id of the mod being built (its @Mod value), set before constructing it. */
    public void setActiveNamespace(String modId) {
        activeNamespace = modId;
    }
}
