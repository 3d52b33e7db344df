package com.mimero.ai.behavior;

import com.mimero.ai.ObserverBehavior;
import com.mimero.ai.ObserverContext;
import com.mimero.ai.mind.ObserverMind;
import com.mimero.config.AiConfig;
import com.mimero.core.Surfaces;
import com.mimero.profile.HabitKind;
import com.mimero.profile.ObserverProfile;

import java.util.Objects;
import java.util.Optional;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Wait at a spot the player keeps returning to — the Observer learns the
 * places a player <em>returns to</em> and turns up there while the player is
 * elsewhere.
 *
 * <p>Parameterised by {@link HabitKind}, with its own id and minimum number
 * of recorded uses before it commits.</p>
 *
 * <p>Only habits recorded for the player's <em>current dimension</em> are
 * considered.</p>
 *
 * <p><b>Determinism:</b> a function of the profile's habit table and the
 * world. No randomness here.</p>
 */
public final class WaitAtHabitBehavior implements ObserverBehavior {

    /** Close enough to the spot to count as "there". */
    private static final double ARRIVED = 3.0;

    /**
     * The Observer will not head toward a spot while the player is
     * within this distance of it.
     */
    private static final double PLAYER_PRESENT = 12.0;

    /**
     * Decides whether the site is walked to directly or resolved to ground level as a region.
     */
    private final HabitKind kind;
    private final ResourceLocation id;
    /** Minimum recorded uses before this kind commits. */
    private final ToIntFunction<AiConfig> minUses;

    /**
     * All three arguments are required; a null fails at once with the argument's name.
     */
    public WaitAtHabitBehavior(HabitKind kind, ResourceLocation id,
                               ToIntFunction<AiConfig> minUses) {
        this.kind = Objects.requireNonNull(kind, "kind");
        this.id = Objects.requireNonNull(id, "id");
        // Evaluated against the current config on every site lookup, so a changed threshold
        // applies without rebuilding the behaviour.
        this.minUses = Objects.requireNonNull(minUses, "minUses");
    }

    @Override
    public ResourceLocation id() {
        return id;
    }

    @Override
    public double weight(ObserverMind mind, ObserverContext ctx) {
        BlockPos site = site(ctx);
        if (site == null) {
            return 0.0; // no habit for this dimension yet — nothing to learn
        }
        // The square root puts this distance in the same block units as PLAYER_PRESENT and
        // perceptionRange.
        double toPlayer = Math.sqrt(site.m_123331_(ctx.player().m_20183_()));
        if (toPlayer < PLAYER_PRESENT) {
            return 0.0; // they're already there — observe instead
        }
        // Spots farther from the player are worth more; so are curious, observant Observers.
        double away = Math.min(1.0, toPlayer / ctx.config().perceptionRange());
        // away is capped at 1, so sites beyond perceptionRange score the same as one at it. Zero
        // familiarity halves the result. With curiosity, observation, away and familiarity all
        // 0.5: (0.2 + 0.15 + 0.25) * 1.0 = 0.6.
        return (mind.curiosity() * 0.4 + mind.observation() * 0.3 + away * 0.5)
                * (0.5 + ctx.familiarity());
    }

    @Override
    public int minimumTicks() {
        // Going there takes time; don't dart in and out of it.
        return 500;
    }

    @Override
    public void start(ObserverContext ctx) {
        // The site is looked up again instead of reused from weight. With no qualifying site the
        // Observer is not moved at all.
        BlockPos site = site(ctx);
        if (site == null) {
            return;
        }
        // A standing spot is walked to directly; a region is entered at
        // ground level above its centre column.
        Vec3 target = standingPoint(ctx, site);
        // The path is set only once, here. After that, tick just faces the player and calls
        // m_26573_ once m_26571_ holds.
        BehaviorSupport.moveTo(ctx.observer(), target, ctx.config().moveSpeed());
    }

    @Override
    public void tick(ObserverContext ctx) {
        ctx.observer().m_21563_().m_24960_(ctx.player(), 30.0F, 30.0F);
        if (ctx.observer().m_21573_().m_26571_()) {
            ctx.observer().m_21573_().m_26573_();
        }
    }

    /**
     * Where the Observer stands for this habit: the spot itself, or — for a
     * region — the ground surface at the site's column.
     */
    private Vec3 standingPoint(ObserverContext ctx, BlockPos site) {
        // A non-region spot is used through m_82539_ on the block position itself.
        if (!kind.isRegion()) {
            return Vec3.m_82539_(site);
        }
        // A region is entered at the column centre (+0.5 on x and z), with y from
        // Surfaces.groundY; the stored site's own y is ignored.
        int y = Surfaces.groundY(ctx.observer().m_9236_(), site.m_123341_(), site.m_123343_());
        return new Vec3(site.m_123341_() + 0.5, y, site.m_123343_() + 0.5);
    }

    /**
     * The habit site this Observer should wait at: the most-used spot of
     * {@code kind} in the player's <em>current dimension</em>, provided it has
     * at least {@link #minUses} recorded uses.
     */
    @Nullable
    private BlockPos site(ObserverContext ctx) {
        ObserverProfile profile = ctx.profile();
        // With no profile there are no habits, so every caller treats this as having no site.
        if (profile == null) {
            return null;
        }
        // Keyed by the player's dimension id, so a spot recorded in another dimension is never
        // chosen.
        ResourceLocation dimension = ctx.player().m_9236_().m_46472_().m_135782_();
        Optional<BlockPos> best = profile.habits().mostUsed(kind, dimension);
        // Only the most-used spot is checked. If it falls short of the threshold, no lesser spot
        // is tried.
        if (best.isEmpty()
                || profile.habits().uses(kind, dimension, best.get()) < minUses.applyAsInt(ctx.config())) {
            return null;
        }
        return best.get();
    }

    @Override
    public boolean isComplete(ObserverContext ctx) {
        // Compares squared distances, so "near" means within 3 blocks while m_26571_ holds. With
        // no site it never reports complete.
        BlockPos site = site(ctx);
        // Settled when near the site and no longer moving.
        return site != null && ctx.observer().m_20182_().m_82557_(standingPoint(ctx, site)) < ARRIVED * ARRIVED
                && ctx.observer().m_21573_().m_26571_();
    }
}
