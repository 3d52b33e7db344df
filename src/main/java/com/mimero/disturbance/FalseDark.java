/*
 * Scans a box around the player for blocks in LIGHTS, keeps those at least minDistance away that
 * pass hidden, and picks one at random to hand to OneSidedView.showBlock for this player. putOut
 * drives the flow: it checks the enabled flag, calls search, and on an empty result logs and
 * records a note on the context before returning false. The config is read on each call, so
 * changed values apply to the next event.
 */
package com.mimero.disturbance;

import com.mimero.config.DisturbanceConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.net.OneSidedView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * "Extinguish a nearby light the player cannot currently see" - {@code put_out_light}.
 *
 * Only one of the {@link #LIGHTS} is chosen, and it is shown as air to this player
 * alone. The block itself is never changed on the server.
 */
public final class FalseDark {

    /**
     * Caps the list that search builds; once 64 matches are found the scan stops, so only the
     * first 64 positions in iteration order can ever be picked.
     */
    private static final int MAX_CANDIDATES = 64;

    private static final Set<Block> LIGHTS = Set.of(
            Blocks.f_50081_, Blocks.f_50082_,
            Blocks.f_50139_, Blocks.f_50140_,
            Blocks.f_50681_, Blocks.f_50682_);

    private final DisturbanceConfig config;

    public FalseDark(DisturbanceConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    public boolean putOut(EventContext ctx) {
        if (!config.enabled()) return false;

        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();

        List<BlockPos> lights = search(player, level);
        if (lights.isEmpty()) {
            ObserverDebug.log("put_out_light: nothing unseen and lit near {} (radius={})",
                    player.m_36316_().getName(), config.radius());
            ctx.note("no lit torch or lamp nearby that you cannot currently see");
            return false;
        }

        // Uniform pick over the candidates: with 5 found, the random bound is 5 and the index
        // falls in 0 to 4.
        BlockPos chosen = lights.get(ctx.random().m_188503_(lights.size()));
        OneSidedView.showBlock(player, chosen, Blocks.f_50016_.m_49966_());

        ObserverDebug.log("put_out_light: {} at {} goes out for {} ({} blocks away, {} candidates)",
                level.m_8055_(chosen).m_60734_().m_49954_().getString(),
                chosen, player.m_36316_().getName(),
                Math.round(Math.sqrt(player.m_20183_().m_123331_(chosen))), lights.size());
        return true;
    }

    // Search

    private List<BlockPos> search(ServerPlayer player, ServerLevel level) {
        List<BlockPos> found = new ArrayList<>();
        BlockPos origin = player.m_20183_();
        int radius = config.radius();
        int vertical = config.verticalRadius();
        // Squared so it can be compared with the squared distance below; minDistance 4 gives 16,
        // so a light 3 blocks straight out (9) is skipped.
        int minSq = config.minDistance() * config.minDistance();

        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-radius, -vertical, -radius),
                origin.m_7918_(radius, vertical, radius))) {
            if (origin.m_123331_(pos) < minSq) continue;

            BlockState state = level.m_8055_(pos);
            if (!LIGHTS.contains(state.m_60734_()) || !hidden(player, pos)) continue;

            found.add(pos.m_7949_());
            if (found.size() >= MAX_CANDIDATES) break;
        }
        return found;
    }

    /**
     * When requireUnseen is off every light passes; otherwise the light must fall outside
     * Gaze.canSee with the configured facingDot.
     */
    private boolean hidden(ServerPlayer player, BlockPos pos) {
        return !config.requireUnseen() || !Gaze.canSee(player, pos, config.facingDot());
    }
}
