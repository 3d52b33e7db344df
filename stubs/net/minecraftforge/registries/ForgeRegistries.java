// Stand-in for Forge's ForgeRegistries: Forge views of the game's built-in registries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public final class ForgeRegistries {

    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new View<>(BuiltInRegistries.f_256894_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new View<>(BuiltInRegistries.f_256780_);

    private ForgeRegistries() {}

    /** Reads and writes straight through to the vanilla registry. */
    private record View<V>(Registry<V> registry) implements IForgeRegistry<V> {

        @Override
        public V getValue(ResourceLocation key) {
            return registry.m_7745_(key);
        }

        @Override
        public void register(ResourceLocation key, V value) {
            registry.register(key, value);
        }
    }
}
