// Stand-in for Forge's IForgeRegistry: Forge's view of one of the game's registries.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface IForgeRegistry<V> {

    /** The value under an id, or null. */
    @Nullable V getValue(ResourceLocation key);

    /** Adds a value under an id (DeferredRegister does this when RegisterEvent fires). */
    void register(ResourceLocation key, V value);
}
