// Stand-in for Forge's CapabilityProvider: the base (of Entity) that holds the capabilities mods
// attach, answers getCapability, and saves them with the owner.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {

    private final Class<B> baseClass;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private final List<Runnable> invalidationListeners = new ArrayList<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) {
        this.baseClass = baseClass;
    }

    /** Posts AttachCapabilitiesEvent<B> for this object and keeps what mods attached. Call once, when built. */
    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.putAll(event.getCapabilities());
        invalidationListeners.addAll(event.getListeners());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        if (!valid) {
            return LazyOptional.empty();
        }
        for (ICapabilityProvider provider : caps.values()) {
            LazyOptional<T> handle = provider.getCapability(capability, side);
            if (handle.isPresent()) {
                return handle;
            }
        }
        return LazyOptional.empty();
    }

    /** The object is gone (removed, or replaced by a clone): its handles empty out. */
    public void invalidateCaps() {
        valid = false;
        invalidationListeners.forEach(Runnable::run);
    }

    /** Makes the capabilities answer again (e.g. to read them while cloning a player). */
    public void reviveCaps() {
        valid = true;
    }

    /** The saved form of every serializable capability, keyed by its id ("ForgeCaps" in an entity's NBT). */
    protected final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable) {
                tag.m_128365_(id.toString(), serializable.serializeNBT());
            }
        });
        return tag;
    }

    /** Loads each serializable capability from its entry in the tag, when present. */
    @SuppressWarnings("unchecked")
    protected final void deserializeCaps(CompoundTag tag) {
        caps.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> serializable && tag.m_128441_(id.toString())) {
                ((INBTSerializable<Tag>) serializable).deserializeNBT(tag.m_128423_(id.toString()));
            }
        });
    }
}
