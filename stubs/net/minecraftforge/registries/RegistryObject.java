// Stand-in for Forge's RegistryObject: a registry entry that exists once RegisterEvent has fired.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {

    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** The registered value; fails before the registry event. */
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    void fill(Object registered) {
        value = (T) registered;
    }
}
