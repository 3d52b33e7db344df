/*
 * Holds one reload's structure blueprints by id and is read-only once built; get returns null for
 * ids that never loaded.
 */
package com.mimero.data.structure;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Immutable id → {@link StructureBlueprint} map backing one complete reload snapshot. */
public final class StructureCatalog {
    private final Map<ResourceLocation, StructureBlueprint> blueprints;

    public StructureCatalog(Map<ResourceLocation, StructureBlueprint> blueprints) {
        // Map.copyOf takes a snapshot, so the manager's working HashMap can't change it later;
        // null keys or values would throw.
        this.blueprints = Map.copyOf(blueprints);
    }

    public static StructureCatalog empty() {
        return new StructureCatalog(Map.of());
    }

    @Nullable
    public StructureBlueprint get(ResourceLocation id) {
        return blueprints.get(id);
    }

    public int size() {
        return blueprints.size();
    }
}
