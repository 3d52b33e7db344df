package com.mimero.sound;

import com.mimero.config.SoundConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.Sightlines;
import com.mimero.core.Surfaces;
import com.mimero.engine.EventContext;
import com.mimero.net.OneSidedView;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Plays a sound for the subject through {@link OneSidedView}, placed either on them or at a
 * distance, preferably out of their view.
 */
public final class SoundService {

    /** Random bearings tried when looking for a distant spot. */
    private static final int BEARINGS = 6;

    /** Sound category every played sound uses. */
    private static final SoundSource CHANNEL = SoundSource.NEUTRAL;

    private final SoundConfig config;

    public SoundService(SoundConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    /**
     * Play one sound to the subject only.
     *
     * @param sound     what to play — a {@code SoundEvent} id
     * @param placement where it comes from
     * @param pitch     pitch multiplier; 1.0 is normal
     * @return whether it played
     */
    public boolean play(
            EventContext ctx, ResourceLocation sound, SoundPlacement placement, float pitch) {
        // When disabled, no lookup, placement or logging happens.
        if (!config.enabled()) {
            return false;
        }
        Holder<SoundEvent> holder = resolve(sound);
        if (holder == null) {
            ObserverDebug.log("play_sound: no such sound {}", sound);
            ctx.note("that sound is not registered");
            return false;
        }
        ServerPlayer player = ctx.player();
        Vec3 from = place(player, placement, ctx);
        if (from == null) {
            ObserverDebug.log("play_sound: nowhere to put {} near {}",
                    sound, player.m_36316_().getName());
            ctx.note("nowhere nearby to place the sound");
            return false;
        }
        float volume = placement == SoundPlacement.AROUND
                ? config.aroundVolume() : config.distantVolume();
        OneSidedView.playSound(
                player, holder, CHANNEL, from, volume, pitch, ctx.random().m_188505_());
        ObserverDebug.log("play_sound: {} ({}) for {} at {} blocks, pitch {}, facing={}",
                sound, placement.serializedName(), player.m_36316_().getName(),
                Math.round(player.m_20182_().m_82554_(from)), pitch,
                Sightlines.inView(player, from, 0.0, config.facingDot()));
        return true;
    }

    /** The {@code SoundEvent} for a resource id, held as a registry reference so it can be played. */
    @Nullable
    private static Holder<SoundEvent> resolve(ResourceLocation sound) {
        // A null lookup result makes play log, note and return false.
        SoundEvent event = BuiltInRegistries.f_256894_.m_7745_(sound);
        return event == null ? null : BuiltInRegistries.f_256894_.m_263177_(event);
    }

    /** A point for the sound to come from, or {@code null} if nowhere suits. */
    @Nullable
    private Vec3 place(ServerPlayer player, SoundPlacement placement, EventContext ctx) {
        // AROUND always yields the player's position, so only DISTANT can fail to find a spot.
        return placement == SoundPlacement.AROUND ? player.m_20182_() : distant(player, ctx);
    }

    /**
     * A spot in a loaded chunk at a random distance between the configured bounds, preferring one
     * out of the player's view; otherwise the first loaded spot found, or {@code null}.
     */
    @Nullable
    private Vec3 distant(ServerPlayer player, EventContext ctx) {
        ServerLevel level = player.m_284548_();
        int min = config.distantMin();
        // Clamping max to min keeps the range non-negative. If max is below min, every attempt
        // lands exactly at min.
        int max = Math.max(min, config.distantMax());

        // Holds the first loaded spot as a fallback when all six bearings fall in view. It stays
        // null if none were loaded.
        Vec3 audible = null;
        for (int attempt = 0; attempt < BEARINGS; attempt++) {
            double angle = ctx.random().m_188500_() * Math.PI * 2.0;
            // Distance is drawn fresh on each attempt, independently of the bearing.
            double distance = min + ctx.random().m_188500_() * (max - min);
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            // The loaded check uses the player's own height. A bearing in an unloaded chunk is
            // skipped and still counts as an attempt.
            if (!level.m_46805_(new BlockPos(x, player.m_146904_(), z))) {
                continue;
            }
            Vec3 spot = new Vec3(x + 0.5, sourceY(level, player, x, z) + 0.5, z + 0.5);
            if (audible == null) {
                audible = spot;
            }
            // Zero headroom means the view test looks at the sound's point itself.
            if (!Sightlines.inView(player, spot, 0.0, config.facingDot())) {
                return spot;
            }
        }
        return audible;
    }

    /**
     * Ground height at the spot when the player is under open sky, otherwise the player's own height.
     */
    private static int sourceY(ServerLevel level, ServerPlayer player, int x, int z) {
        // Open sky is tested at the player's position, not at the spot. A player under cover hears
        // the sound at their own height, whatever the ground height there.
        if (level.m_45527_(player.m_20183_())) {
            return Surfaces.groundY(level, x, z);
        }
        return player.m_146904_();
    }
}
