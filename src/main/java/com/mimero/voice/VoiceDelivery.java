package com.mimero.voice;

import com.mimero.data.voice.VoiceLine;

import java.util.Collection;
import java.util.Objects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * One spoken line, ready to hand to the rendering layer: the line itself, the player it is anchored
 * to, where the sound originates, and who hears it.
 */
public record VoiceDelivery(
        VoiceLine line,
        ServerPlayer anchor,
        Vec3 origin,
        Collection<ServerPlayer> recipients
) {
    /**
     * Every component is required. recipients is stored as passed in.
     */
    public VoiceDelivery {
        Objects.requireNonNull(line, "line");
        Objects.requireNonNull(anchor, "anchor");
        Objects.requireNonNull(origin, "origin");
        Objects.requireNonNull(recipients, "recipients");
    }
}
