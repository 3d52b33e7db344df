/*
 * Counts the gallery memories the profile has recalled and passes once that count reaches a
 * configured minimum. The codec reads a required integer "count", and register() files it in
 * EventConditions under TYPE.
 */
package com.mimero.data.condition;

import com.mimero.engine.EventContext;
import com.mimero.profile.GalleryMemory;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** Requires the player to have recalled at least {@code count} memories so far. */
public record MemoriesAtLeastCondition(int count) implements EventCondition {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "memories_at_least");

    public static final Codec<MemoriesAtLeastCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("count").forGetter(MemoriesAtLeastCondition::count)
    ).apply(instance, MemoriesAtLeastCondition::new));

    /** Called from {@link EventConditions#bootstrap()}. */
    static void register() {
        EventConditions.register(TYPE, CODEC);
    }

    @Override
    public ResourceLocation type() {
        return TYPE;
    }

    @Override
    public boolean test(EventContext ctx) {
        int recalled = 0;
        // Walks every GalleryMemory constant and counts those whose profile lookup is present, so
        // the result never exceeds the number of constants.
        for (GalleryMemory memory : GalleryMemory.values()) {
            if (ctx.profile().memory(memory).isPresent()) {
                recalled++;
            }
        }
        // A count of zero or below passes even when nothing has been recalled.
        return recalled >= count;
    }
}
