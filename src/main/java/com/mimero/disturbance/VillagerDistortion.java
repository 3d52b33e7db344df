/*
 * Plays a villager sound at a chosen villager's position for the target player alone, leaving the
 * world unchanged. speak checks the enabled flag and asks choose for a villager. When none is in
 * range it returns false with a note; otherwise it sends the sound through OneSidedView and logs.
 * Pitch is read from config on each call, and the sound's seed comes from the context's random
 * source.
 */
package com.mimero.disturbance;

import com.mimero.config.DisturbanceConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.net.OneSidedView;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * "Play a nearby villager's voice the player did not expect" - {@code distort_villager}.
 *
 * Client-only audio, sent through {@link OneSidedView}.
 */
public final class VillagerDistortion {

    /**
     * Fixed volume passed with every sound; only pitch is configurable.
     */
    private static final float VOLUME = 1.0F;

    private final DisturbanceConfig config;

    public VillagerDistortion(DisturbanceConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    public boolean speak(EventContext ctx) {
        if (!config.enabled()) return false;

        ServerPlayer player = ctx.player();
        Villager villager = choose(player, ctx);
        if (villager == null) {
            ObserverDebug.log("distort_villager: no villager near {} (radius={})",
                    player.m_36316_().getName(), config.radius());
            ctx.note("no villager nearby");
            return false;
        }

        float pitch = config.villagerPitch();
        var sound = BuiltInRegistries.f_256894_.m_263177_(SoundEvents.f_12503_);

        // Played at the villager's position, heard only by this player.
        OneSidedView.playSound(player, sound, SoundSource.NEUTRAL,
                new Vec3(villager.m_20185_(), villager.m_20186_(), villager.m_20189_()),
                VOLUME, pitch, ctx.random().m_188505_());

        // Visibility is computed again here only for the log, so the log shows whether the chosen
        // villager was in sight.
        ObserverDebug.log("distort_villager: {} at {} for {} ({} blocks away, pitch {}, visible={})",
                villager.m_7755_().getString(), villager.m_20183_(),
                player.m_36316_().getName(), Math.round(player.m_20270_(villager)),
                pitch, player.m_142582_(villager));
        return true;
    }

    // Candidates

    /**
     * Picks a random living villager in range, preferring ones the player has line of
     * sight to; falls back to any nearby villager.
     */
    @Nullable
    private Villager choose(ServerPlayer player, EventContext ctx) {
        ServerLevel level = player.m_284548_();
        // The range is the player's bounding box grown by radius on every axis, so vertical reach
        // equals horizontal reach.
        AABB range = player.m_20191_().m_82400_(config.radius());
        List<Villager> nearby = level.m_6443_(Villager.class, range, LivingEntity::m_6084_);
        if (nearby.isEmpty()) return null;

        List<Villager> visible = nearby.stream().filter(player::m_142582_).toList();
        // With three villagers nearby and one in sight, only that one can be picked; with none in
        // sight, all three are eligible.
        List<Villager> from = visible.isEmpty() ? nearby : visible;
        return from.get(ctx.random().m_188503_(from.size()));
    }
}
