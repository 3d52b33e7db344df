/*
 * Decodes a curator:play_sound entry into a sound id, a delivery strategy and a pitch. On run it
 * passes them, with the event context, to the service SoundRuntime.get() returns, and skips the
 * call when that is null.
 */
package com.mimero.data.action;

import com.mimero.engine.EventContext;
import com.mimero.sound.SoundPlacement;
import com.mimero.sound.SoundRuntime;
import com.mimero.sound.SoundService;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.ResourceLocation;

/**
 * Plays a sound through {@link SoundService}. Delivery is a
 * {@link SoundPlacement} strategy chosen in data, distant by default.
 */
public record PlaySoundAction(ResourceLocation sound, SoundPlacement placement, float pitch) implements EventAction {

    public static final ResourceLocation TYPE = new ResourceLocation("curator", "play_sound");

    /**
     * Only sound is required, so an entry holding just a sound id yields placement DISTANT and
     * pitch 1.0. A given pitch is passed on unchanged, with no range check here.
     */
    public static final Codec<PlaySoundAction> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.f_135803_.fieldOf("sound").forGetter(PlaySoundAction::sound),
            SoundPlacement.CODEC.optionalFieldOf("placement", SoundPlacement.DISTANT)
                    .forGetter(PlaySoundAction::placement),
            Codec.FLOAT.optionalFieldOf("pitch", 1.0f).forGetter(PlaySoundAction::pitch))
            .apply(instance, PlaySoundAction::new));

    static void register() { EventActions.register(TYPE, CODEC); }

    @Override public ResourceLocation type() { return TYPE; }

    @Override
    public void run(EventContext ctx) {
        SoundService service = SoundRuntime.get();
        // The null check covers runs with no sound service set; nothing is played or reported
        // then.
        if (service != null) service.play(ctx, sound, placement, pitch);
    }
}
