/*
 * Attaches one PlayerObserverProfile to a player: lookups by the profile token get a lazy handle
 * to it, and NBT save and load go straight to the profile.
 */
package com.mimero.profile;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.Nullable;

/**
 * Exposes a {@link PlayerObserverProfile} as a serializable player capability.
 */
public final class ObserverProfileProvider implements ICapabilitySerializable<CompoundTag> {

    private final PlayerObserverProfile profile;

    /**
     * Replaced in getCapability once invalidated, so the profile stays reachable after invalidate.
     */
    private LazyOptional<ObserverProfile> handle;

    public ObserverProfileProvider(PlayerObserverProfile profile) {
        this.profile = profile;
        this.handle = LazyOptional.of(() -> profile);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        // A handle invalidated earlier is replaced with a fresh one.
        if (!handle.isPresent()) {
            handle = LazyOptional.of(() -> profile);
        }
        // Gives the handle only when the requested capability is the profile token, an empty
        // optional otherwise; the side is ignored.
        return ObserverProfileCapability.TOKEN.orEmpty(capability, handle);
    }

    /** Invalidates the current handle. */
    public void invalidate() {
        handle.invalidate();
    }

    @Override
    public CompoundTag serializeNBT() {
        // The stored form is whatever the profile itself writes and reads.
        return profile.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        profile.deserializeNBT(tag);
    }
}
