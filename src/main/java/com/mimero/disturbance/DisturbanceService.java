package com.mimero.disturbance;

import com.mimero.config.DisturbanceConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.profile.HabitMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Finds a door, chest or barrel that is <em>currently not looked at</em>, and changes it.
 */
public final class DisturbanceService {

    /** A scan returns blocks from across a whole volume; cap how many we will weigh before choosing. */
    private static final int MAX_CANDIDATES = 64;

    private final DisturbanceConfig config;

    public DisturbanceService(DisturbanceConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    /**
     * Tampers with one nearby block the player cannot currently see.
     *
     * @param kind     the kind to touch, or {@code null} for anything from the set
     * @param habitual when {@code true}, pick the one they have used most, by the habit memory
     * @return {@code true} if the world was actually changed
     */
    public boolean disturb(@Nullable DisturbanceKind kind, boolean habitual, EventContext ctx) {
        // When disabled, this returns before any scanning and adds no note to the context.
        if (!config.enabled()) {
            return false;
        }
        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();

        List<Candidate> candidates = search(player, level, kind);
        if (candidates.isEmpty()) {
            ObserverDebug.log("disturb_world: nothing unseen to change near {} (kind={}, radius={})",
                    player.m_36316_().getName(), kind == null ? "any" : kind.serializedName(),
                    config.radius());
            ctx.note("no door, chest or barrel nearby that you cannot currently see");
            return false;
        }

        // A non-habitual pick is uniform over the candidates. A habitual pick can come back null
        // when none of them has any recorded use.
        Candidate chosen = habitual
                ? theirs(candidates, ctx)
                : candidates.get(ctx.random().m_188503_(candidates.size()));
        if (chosen == null) {
            ObserverDebug.log("disturb_world: nothing of {}'s own to change ({} candidates, none habitual)",
                    player.m_36316_().getName(), candidates.size());
            // A habitual target was asked for; stop rather than fall back to an arbitrary one.
            ctx.note("nothing nearby is one you have actually used yet");
            return false;
        }

        // The state is read again at the chosen position and handed to apply; the world changes
        // only through this call.
        boolean changed = chosen.kind().apply(level, chosen.pos(), level.m_8055_(chosen.pos()));
        ObserverDebug.log("disturb_world: {} at {} for {} ({} blocks away, {} candidates, habitual={}, changed={})",
                chosen.kind().serializedName(), chosen.pos(), player.m_36316_().getName(),
                Math.round(Math.sqrt(player.m_20183_().m_123331_(chosen.pos()))),
                candidates.size(), habitual, changed);
        return changed;
    }

    /** The most-used of the candidates, by what the habit memory already knows. */
    @Nullable
    private static Candidate theirs(List<Candidate> candidates, EventContext ctx) {
        HabitMemory habits = ctx.profile().habits();
        // Uses are looked up per dimension, so the same position counts separately in each
        // dimension.
        ResourceLocation dimension = ctx.player().m_9236_().m_46472_().m_135782_();
        Candidate best = null;
        // Starting from zero means a candidate with no recorded uses is never chosen. The strict
        // comparison keeps the earliest candidate on a tie.
        int bestUses = 0;
        for (Candidate candidate : candidates) {
            int uses = habits.uses(candidate.kind().habitKind(), dimension, candidate.pos());
            if (uses > bestUses) {
                bestUses = uses;
                best = candidate;
            }
        }
        return best;
    }

    private List<Candidate> search(ServerPlayer player, ServerLevel level, @Nullable DisturbanceKind filter) {
        List<Candidate> found = new ArrayList<>();
        BlockPos origin = player.m_20183_();
        int radius = config.radius();
        int vertical = config.verticalRadius();
        // Squared so it can be compared with the squared value below without a root. For example,
        // a minDistance of 4 skips positions below 16.
        int minSq = config.minDistance() * config.minDistance();

        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-radius, -vertical, -radius), origin.m_7918_(radius, vertical, radius))) {
            if (origin.m_123331_(pos) < minSq) {
                continue;
            }
            // The cheap distance test runs first, and the visibility test runs only for positions
            // whose block already matched.
            DisturbanceKind kind = match(level.m_8055_(pos), filter);
            if (kind == null || !hidden(player, pos)) {
                continue;
            }
            found.add(new Candidate(kind, pos.m_7949_()));
            // Only the first 64 matches in scan order are kept; any beyond that are never weighed.
            if (found.size() >= MAX_CANDIDATES) {
                break;
            }
        }
        return found;
    }

    @Nullable
    private static DisturbanceKind match(BlockState state, @Nullable DisturbanceKind filter) {
        // An explicit filter allows non-deniable kinds such as OPEN_IRON_DOOR. Without a filter,
        // only deniable kinds are tried, in declaration order.
        if (filter != null) {
            return filter.matches(state) ? filter : null;
        }
        for (DisturbanceKind kind : DisturbanceKind.values()) {
            if (kind.deniable() && kind.matches(state)) {
                return kind;
            }
        }
        return null;
    }

    private boolean hidden(ServerPlayer player, BlockPos pos) {
        // With requireUnseen off, every matching position counts as hidden and Gaze is never
        // consulted.
        return !config.requireUnseen() || !Gaze.canSee(player, pos, config.facingDot());
    }

    private record Candidate(DisturbanceKind kind, BlockPos pos) {
    }
}
