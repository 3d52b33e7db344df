// Stand-in for Forge's AttachCapabilitiesEvent: posted as an object (entity, ...) is made, so
// mods can attach capability providers to it.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.eventbus.api.GenericEvent;

public class AttachCapabilitiesEvent<T> extends GenericEvent<T> {

    private final T object;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    public AttachCapabilitiesEvent(Class<T> type, T object) {
        super(type);
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    public void addCapability(ResourceLocation key, ICapabilityProvider provider) {
        if (caps.putIfAbsent(key, provider) != null) {
            throw new IllegalStateException("Duplicate capability key " + key);
        }
    }

    /** Run when the object's capabilities are invalidated. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /**
     * Returns the live, changeable map, unlike Forge, which hands out an unmodifiable view;
     * getListeners below likewise gives the live list.
     */
    public Map<ResourceLocation, ICapabilityProvider> getCapabilities() {
        return caps;
    }

    public List<Runnable> getListeners() {
        return listeners;
    }
}
