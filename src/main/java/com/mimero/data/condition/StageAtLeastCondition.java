/*
 * Gates an event on progression. The codec reads a stage name through Stage.byName, and register()
 * files the codec in EventConditions under TYPE. test asks the profile's current stage whether it
 * is at least the configured one.
 */
package com.mimero.data.condition;

import com.mimero.engine.EventContext;
import com.mimero.stage.Stage;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** Requires the profile's stage to be at least {@code stage}. */
public record StageAtLeastCondition(Stage stage) implements EventCondition {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "stage_at_least");

    public static final Codec<StageAtLeastCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.xmap(Stage::byName, Enum::name).fieldOf("stage").forGetter(StageAtLeastCondition::stage)
    ).apply(instance, StageAtLeastCondition::new));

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
        return ctx.profile().stage().isAtLeast(stage);
    }
}
