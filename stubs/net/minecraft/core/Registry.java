// Stand-in for Minecraft's Registry (the game is not available here).
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Values by id, both ways. Filled through register by whoever owns the values. */
public class Registry<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> idOf = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** This registry's own key. */
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** Adds a value under an id; an id can be given once. */
    public synchronized T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in " + key.m_135782_());
        }
        byId.put(id, value);
        idOf.put(value, id);
        return value;
    }

    /** The value under an id, or null. */
    public synchronized @Nullable T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }

    /** The id of a value, or null when it is not registered. */
    public synchronized @Nullable ResourceLocation m_7981_(T value) {
        return idOf.get(value);
    }

    public synchronized boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    /** Every id, in registration order. */
    public synchronized Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet()));
    }

    /** A holder for the value: a keyed reference when registered, else a direct one. */
    public synchronized Holder<T> m_263177_(T value) {
        ResourceLocation id = idOf.get(value);
        return id == null ? new Holder.Direct<>(value)
                : new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
    }

    /** The holder of the value under a key; fails when nothing is registered there. */
    public synchronized Holder.Reference<T> m_246971_(ResourceKey<T> entry) {
        T value = byId.get(entry.m_135782_());
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key.m_135782_() + ": " + entry);
        }
        return new Holder.Reference<>(entry, value);
    }
}
