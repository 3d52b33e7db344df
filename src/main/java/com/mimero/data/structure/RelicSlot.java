package com.mimero.data.structure;

import com.mimero.profile.GalleryMemory;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;

/**
 * The item frame a placement bears: once that memory is earned, the frame holds the remembered
 * item itself. The offset rides the blueprint's rotation like every other placed block.
 */
public record RelicSlot(BlockPos pos, GalleryMemory memory) {
    /**
     * pos is local to the blueprint and goes through the same rotation as placed blocks. An
     * unknown memory name fails decoding and rejects the blueprint.
     */
    public static final Codec<RelicSlot> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockPos.f_121852_.fieldOf("pos").forGetter(RelicSlot::pos),
            Codec.STRING.comapFlatMap(name -> Optional.ofNullable(GalleryMemory.byName(name))
                            .map(DataResult::success)
                            .orElseGet(() -> DataResult.error(() -> "Unknown gallery memory: " + name)),
                    GalleryMemory::serializedName).fieldOf("memory").forGetter(RelicSlot::memory)
    ).apply(instance, RelicSlot::new));
}
