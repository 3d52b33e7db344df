package com.mimero.disturbance;

import com.mimero.config.DisturbanceConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * "Strip a patch of leaves from a nearby tree the player cannot currently see" -
 * {@code strip_leaves}.
 *
 * Every block in the patch is checked again before it is removed.
 */
public final class LeafDistortion {

    private final DisturbanceConfig config;

    /** Block update flags for the removal: sent to clients, no neighbour updates. */
    private static final int UPDATE_SILENTLY = 10;

    private static final int MAX_CANDIDATES = 64;

    /** Highest leaf distance from a log that still counts as attached. */
    private static final int ATTACHED_DISTANCE = 3;

    public LeafDistortion(DisturbanceConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    public boolean strip(EventContext ctx) {
        if (!config.enabled()) return false;

        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();

        List<BlockPos> canopy = search(player, level);
        if (canopy.isEmpty()) {
            ObserverDebug.log("strip_leaves: no unseen attached canopy near {} (radius={}, height={})",
                    player.m_36316_().getName(), config.radius(), config.leafSearchHeight());
            ctx.note("no tree canopy nearby that you cannot currently see");
            return false;
        }

        BlockPos centre = canopy.get(ctx.random().m_188503_(canopy.size()));
        int removed = carve(level, player, centre);

        ObserverDebug.log("strip_leaves: {} leaves from {} for {} ({} blocks away, {} candidates)",
                removed, centre, player.m_36316_().getName(),
                Math.round(Math.sqrt(player.m_20183_().m_123331_(centre))), canopy.size());
        // This is false only when no block in the bite passed the re-check, even though a centre
        // was chosen.
        return removed > 0;
    }

    // Search

    /**
     * Attached leaves the player cannot see, up to {@link #MAX_CANDIDATES}.
     */
    private List<BlockPos> search(ServerPlayer player, ServerLevel level) {
        List<BlockPos> found = new ArrayList<>();
        BlockPos origin = player.m_20183_();
        int radius = config.radius();
        // minDistance is squared to match the squared distance used below. A leaf closer than
        // minDistance is never a candidate.
        int minSq = config.minDistance() * config.minDistance();

        // Reaches leafSearchHeight upward and verticalRadius downward.
        BlockPos from = origin.m_7918_(-radius, -config.verticalRadius(), -radius);
        BlockPos to = origin.m_7918_(radius, config.leafSearchHeight(), radius);

        for (BlockPos pos : BlockPos.m_121940_(from, to)) {
            if (origin.m_123331_(pos) < minSq) continue;
            if (!takeable(level.m_8055_(pos))) continue;
            if (!hidden(player, pos)) continue;

            found.add(pos.m_7949_());
            // Scanning stops once 64 leaves qualify, so the centre comes from the first 64 met in
            // scan order.
            if (found.size() >= MAX_CANDIDATES) break;
        }
        return found;
    }

    // Carve

    private int carve(ServerLevel level, ServerPlayer player, BlockPos centre) {
        int bite = config.leafBiteRadius();
        int biteSq = bite * bite;
        int removed = 0;

        for (BlockPos pos : BlockPos.m_121940_(
                centre.m_7918_(-bite, -bite, -bite), centre.m_7918_(bite, bite, bite))) {
            // Keeps the bite round rather than cubic. With a bite of 2, only 33 of the cube's 125
            // positions lie within squared distance 4.
            if (centre.m_123331_(pos) > biteSq) continue;

            // Re-check each block before removing it.
            if (!takeable(level.m_8055_(pos))) continue;
            // Each leaf is tested against the player's sight on its own. A patch that is partly in
            // view loses only its hidden leaves.
            if (!hidden(player, pos)) continue;

            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), UPDATE_SILENTLY);
            removed++;
        }
        return removed;
    }

    private boolean hidden(ServerPlayer player, BlockPos pos) {
        return !config.requireUnseen() || !Gaze.canSee(player, pos, config.facingDot());
    }

    // What may be taken

    /**
     * A leaf we may take: not persistent, and within {@link #ATTACHED_DISTANCE} of wood.
     */
    private static boolean takeable(@Nullable BlockState state) {
        if (state == null || !state.m_204336_(BlockTags.f_13035_)) return false;
        // A tagged block without this flag is refused, as well as one with the flag set.
        if (!state.m_61138_(LeavesBlock.f_54419_) || state.m_61143_(LeavesBlock.f_54419_)) {
            return false;
        }
        if (!state.m_61138_(LeavesBlock.f_54418_)) return false;
        // A block without a distance value is refused. Leaves at 4 or more are skipped.
        return state.m_61143_(LeavesBlock.f_54418_) <= ATTACHED_DISTANCE;
    }
}
