package com.mimero.sighting;

import com.mimero.config.ApproachConfig;
import com.mimero.entity.mob.Observer;
import com.mimero.net.ObserverNetwork;
import com.mimero.net.PulsePacket;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * The sound of each step of the approach, sent to the player with pitch and volume climbing as
 * it goes on and draws near.
 */
final class Pulse {

    private static final float PITCH_FIRST = 0.7F;
    private static final float PITCH_LAST = 2.0F;
    private static final float VOLUME_FIRST = 0.35F;
    private static final float VOLUME_LAST = 1.0F;

    /** The time part of the climb runs over this multiple of the approach's ramp. */
    private static final int RAMP_MULTIPLE = 2;

    private final ApproachConfig config;
    private final Supplier<SoundEvent> sound;
    /**
     * -1 marks the distance as unset. Distances are never negative, so the first call to from
     * always records.
     */
    private double startDistance = -1.0;

    Pulse(ApproachConfig config, Supplier<SoundEvent> sound) {
        this.config = Objects.requireNonNull(config, "config");
        this.sound = Objects.requireNonNull(sound, "sound");
    }

    /** Records the opening distance once. */
    void from(double distance) {
        if (startDistance < 0.0) {
            startDistance = distance;
        }
    }

    /**
     * The climb factor in [0,1]: whichever is further along, time unwatched or distance closed
     * since the start.
     */
    float climb(int unwatchedTicks, double distance) {
        float byTime = Mth.m_14036_(
                (float) unwatchedTicks / Math.max(1, config.rampTicks() * RAMP_MULTIPLE), 0.0F, 1.0F);
        double catchDistance = config.catchDistance();
        // At least one block, so a start at catch distance cannot divide by zero. For example,
        // start 20, catch 2, now 11 gives 1 - 9/18 = 0.5.
        double span = Math.max(1.0, startDistance - catchDistance);
        float byNearness = (float) Mth.m_14008_(1.0 - (distance - catchDistance) / span, 0.0, 1.0);
        return Math.max(byTime, byNearness);
    }

    /** Sends one step's pulse to the player and plays the lurch animation. */
    void play(Observer observer, ServerPlayer player, float climb) {
        SoundEvent sound = this.sound.get();
        // With no sound, neither the packet nor the lurch animation plays.
        if (sound == null) {
            return;
        }
        ObserverNetwork.sendTo(player, new PulsePacket(
                sound.m_11660_().toString(),
                Mth.m_14179_(climb, VOLUME_FIRST, VOLUME_LAST),
                Mth.m_14179_(climb, PITCH_FIRST, PITCH_LAST)));
        observer.triggerAnim("gestures", "lurch");
    }

    static double between(Observer observer, Player player) {
        return Math.sqrt(observer.m_20280_(player));
    }
}
