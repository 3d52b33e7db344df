// Stand-in for Minecraft's RegistryAccess (the game is not available here).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The registries a server holds beside the built-in ones (damage types, ...). */
public class RegistryAccess {

    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    /** The registry under the key, made empty on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return (Registry<E>) registries.computeIfAbsent(key,
                k -> new Registry<>((ResourceKey<? extends Registry<E>>) k));
    }
}
