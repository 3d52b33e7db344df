// Stand-in for Forge's ICapabilityProvider: answers which capabilities an object has.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

public interface ICapabilityProvider {

    /** The capability's handle (seen from a side, or null), or an empty one. */
    <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side);

    default <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return getCapability(capability, null);
    }
}
