// Stand-in for Forge's DeferredRegister: entries named now, built and registered at RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {

    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<ResourceLocation, Entry<T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private record Entry<T>(RegistryObject<? extends T> object, Supplier<? extends T> factory) {}

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    /** Names an entry; the factory runs when RegisterEvent fires. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        if (registered) {
            throw new IllegalStateException("Entry " + name + " added after RegisterEvent fired");
        }
        ResourceLocation id = new ResourceLocation(modId, name);
        RegistryObject<I> object = new RegistryObject<>(id);
        if (entries.putIfAbsent(id, new Entry<>(object, factory)) != null) {
            throw new IllegalArgumentException("Duplicate registration " + id);
        }
        return object;
    }

    /** Hooks this register's entries onto the mod bus's RegisterEvent. */
    public void register(IEventBus modBus) {
        // Any RegisterEvent builds and registers every entry here, unlike Forge, which does so
        // only when the event is for this register's own registry.
        modBus.addListener((RegisterEvent event) -> addEntries());
    }

    private void addEntries() {
        if (registered) {
            return;
        }
        registered = true;
        entries.forEach((id, entry) -> {
            T value = entry.factory().get();
            registry.register(id, value);
            entry.object().fill(value);
        });
    }
}
