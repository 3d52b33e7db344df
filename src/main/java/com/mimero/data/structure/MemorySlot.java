package com.mimero.data.structure;

import com.mimero.profile.GalleryMemory;
import com.mimero.profile.ObserverProfile;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A palette entry whose block is <em>remembered</em>: it resolves against the player's
 * {@link ObserverProfile} at build time. Each slot names the {@link GalleryMemory} it reads,
 * optional {@code replace}/{@code with} derivation of a sibling block from the remembered one by
 * path substitution, optional block-state {@code properties} applied to the result, and a
 * {@code fallback} for players who remember nothing yet.
 */
public record MemorySlot(GalleryMemory memory, Map<String, String> properties,
                         Optional<BlockState> fallback, Optional<String> replace,
                         Optional<String> with) {
    /**
     * An unknown memory name fails decoding, so the slot and any blueprint containing it are
     * rejected. Encoding writes the serializedName back.
     */
    public static final Codec<MemorySlot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.comapFlatMap(name -> Optional.ofNullable(GalleryMemory.byName(name))
                            .map(DataResult::success)
                            .orElseGet(() -> DataResult.error(() -> "Unknown gallery memory: " + name)),
                    GalleryMemory::serializedName).fieldOf("memory").forGetter(MemorySlot::memory),
            Codec.unboundedMap(Codec.STRING, Codec.STRING)
                    .optionalFieldOf("properties", Map.of()).forGetter(MemorySlot::properties),
            BlockState.f_61039_.optionalFieldOf("fallback").forGetter(MemorySlot::fallback),
            Codec.STRING.optionalFieldOf("replace").forGetter(MemorySlot::replace),
            Codec.STRING.optionalFieldOf("with").forGetter(MemorySlot::with)
    ).apply(instance, MemorySlot::new));

    /**
     * Resolve to a concrete state for one player: remembered block (or its derived sibling) with
     * the template's properties applied, when it exists; otherwise the fallback; otherwise air.
     */
    public BlockState resolve(ObserverProfile profile) {
        // Empty both when the player remembers nothing and when derive finds no usable sibling;
        // both cases take the fallback.
        Optional<ResourceLocation> remembered = profile.memory(memory).flatMap(this::derive);
        if (remembered.isEmpty()) {
            return fallback.orElse(Blocks.f_50016_.m_49966_());
        }
        BlockState state = BuiltInRegistries.f_256975_.m_7745_(remembered.get()).m_49966_();
        // Names the resulting block lacks are skipped, so one properties map can serve remembered
        // blocks with different state sets.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            Property<?> property = state.m_60734_().m_49965_().m_61081_(entry.getKey());
            if (property != null) {
                // A value that does not parse for the property leaves the state unchanged.
                state = withValue(state, property, entry.getValue());
            }
        }
        return state;
    }

    /** Derive the displayed block by path substitution; empty if there is no such block. */
    private Optional<ResourceLocation> derive(ResourceLocation remembered) {
        // replace and with apply only as a pair; with either missing the remembered id is used as
        // is.
        if (replace.isEmpty() || with.isEmpty()) {
            return Optional.of(remembered);
        }
        // Every occurrence is replaced and the namespace is kept: "oak_planks" with replace
        // "planks", with "stairs" gives "oak_stairs".
        String path = remembered.m_135815_().replace(replace.get(), with.get());
        // The replace text is not in the path, so there is no sibling to show; returning the
        // unchanged id would show the wrong block.
        if (path.equals(remembered.m_135815_())) {
            return Optional.empty();
        }
        ResourceLocation derived = new ResourceLocation(remembered.m_135827_(), path);
        // A derived id outside the block registry yields empty, so resolve uses the fallback
        // instead of a missing block.
        return BuiltInRegistries.f_256975_.m_7804_(derived) ? Optional.of(derived) : Optional.empty();
    }

    /**
     * The type parameter ties the parsed value to its property so the two can be passed together.
     */
    private static <T extends Comparable<T>> BlockState withValue(BlockState state,
                                                                 Property<T> property, String value) {
        return property.m_6215_(value).map(parsed -> state.m_61124_(property, parsed)).orElse(state);
    }
}
