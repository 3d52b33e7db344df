/*
 * Tests one profile flag against an expected boolean. The codec reads the flag by its enum
 * constant name and an optional value that defaults to true. register() files the codec under
 * TYPE, and test compares the profile's flag with that value by equality.
 */
package com.mimero.data.condition;

import com.mimero.engine.EventContext;
import com.mimero.profile.ProfileFlag;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/** Requires (or forbids, when {@code value: false}) a boolean flag. */
public record FlagSetCondition(ProfileFlag flag, boolean value) implements EventCondition {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "flag_set");

    public static final Codec<FlagSetCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.xmap(ProfileFlag::valueOf, Enum::name).fieldOf("flag").forGetter(FlagSetCondition::flag),
            Codec.BOOL.optionalFieldOf("value", true).forGetter(FlagSetCondition::value)
    ).apply(instance, FlagSetCondition::new));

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
        return ctx.profile().flag(flag) == value;
    }
}
