package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.profile.ProfileFlag;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * Sets a typed {@link com.mimero.profile.ProfileFlag}. Every flag is an enum
 * value, decoded by its name, so an unknown flag name fails decoding rather
 * than naming a flag nothing ever sets.
 */
public record SetFlagAction(ProfileFlag flag, boolean value) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "set_flag");

    /**
     * Both fields are required. valueOf matches the constant name exactly, case included, and
     * throws on any other name; encoding writes name(), so encoded output decodes back to the same
     * flag.
     */
    public static final Codec<SetFlagAction> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.xmap(ProfileFlag::valueOf, ProfileFlag::name)
                    .fieldOf("flag").forGetter(SetFlagAction::flag),
            Codec.BOOL.fieldOf("value").forGetter(SetFlagAction::value)
    ).apply(i, SetFlagAction::new));

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }
    @Override public void run(EventContext ctx) { ctx.profile().setFlag(flag, value); }
}
