package com.mimero.structure;

import com.mimero.config.StructureConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.Surfaces;
import com.mimero.data.structure.StructureBlueprint;
import com.mimero.data.structure.Structures;
import com.mimero.engine.EventContext;
import com.mimero.entity.mob.Observer;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Places {@link StructureBlueprint}s in the world near a player: samples candidate sites for the flattest ground,
 * underpins and stamps the blueprint, grades an approach down from its entrance, hangs its relic, stands its exhibit
 * and records gallery bounds on the player's profile.
 */
public final class StructurePlacementService {

    /** Random sites measured before settling; the flattest seen wins. */
    private static final int SITE_SAMPLES = 24;

    /** Ground height spread across the footprint at which sampling stops early. */
    private static final int ACCEPTABLE_SPREAD = 1;

    /** Maximum number of steps the approach is graded down. */
    private static final int MAX_APPROACH_STEPS = 12;

    /** Blocks of air cleared above each approach step. */
    private static final int APPROACH_HEADROOM = 3;

    /** Block laid under the structure and along the approach. */
    private static final BlockState FOOTING = Blocks.f_152589_.m_49966_();

    private final StructureConfig config;
    private final Supplier<EntityType<Observer>> observerType;

    public StructurePlacementService(StructureConfig config, Supplier<EntityType<Observer>> observerType) {
        this.config = Objects.requireNonNull(config, "config");
        this.observerType = Objects.requireNonNull(observerType, "observerType");
    }

    /**
     * Builds the structure with the given {@code id} near {@code ctx}'s player, using the given {@code placement} rule.
     *
     * @return {@code true} if a structure was built, otherwise {@code false} (disabled, or the id is unknown). Unknown
     *         ids are logged, not crashed on.
     */
    public boolean place(ResourceLocation id, StructurePlacement placement, EventContext ctx) {
        if (!config.enabled()) {
            return false;
        }
        StructureBlueprint blueprint = Structures.catalog().get(id);
        if (blueprint == null) {
            ObserverDebug.log("place_structure: FAILED — unknown blueprint {}", id);
            return false;
        }

        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();
        // Origin Y is the highest ground in the footprint, so lower parts of the footprint sit
        // below it. Underpinning with FOOTING runs before stamping.
        Footprint site = chooseSite(level, player, placement, blueprint.size(), ctx.random());
        // The rotation is drawn independently of the site, after all site samples have used the
        // same random source.
        Rotation rot = Rotation.m_221990_(ctx.random());

        blueprint.underpin(level, site.origin(), rot, FOOTING);
        blueprint.stamp(level, site.origin(), rot, blueprint.resolvePalette(ctx.profile()));
        // Graded after stamping so the approach is cut against the finished structure.
        blueprint.entrancePos(site.origin(), rot).ifPresent(anchor -> gradeApproach(
                level, anchor, blueprint.approachDirection(rot)));
        blueprint.hangRelic(level, site.origin(), rot, ctx.profile());
        // Either a portal blueprint or one with an exhibit position records gallery bounds, which
        // is what makes GalleryWatcher watch a doorway.
        if (blueprint.portal()) {
            ctx.profile().rememberGallery(blueprint.bounds(site.origin(), rot));
        }
        blueprint.exhibitPos(site.origin(), rot).ifPresent(pos -> {
            standExhibit(level, pos);
            // Runs even if standExhibit created no entity.
            ctx.profile().rememberGallery(blueprint.bounds(site.origin(), rot));
        });
        // Runs last, after every block change, so it catches blocks from underpin, stamp or
        // approach that ended up at the player's feet or head.
        freeIfBuried(level, player);

        // The distance is measured to the footprint's minimum corner, not its centre, and rounded
        // to whole blocks.
        ObserverDebug.log("place_structure: {} ({}) at {} rot={} — {} blocks stamped, ground spread {}, {} blocks from {}",
                id, placement.serializedName(), site.origin(), rot, blueprint.blocks().size(), site.spread(),
                Math.round(Math.sqrt(player.m_20183_().m_123331_(site.origin()))),
                player.m_36316_().getName());
        return true;
    }

    /** Clears any block with a collision shape at the player's feet or head, in case the structure enclosed them. */
    private static void freeIfBuried(ServerLevel level, ServerPlayer player) {
        BlockPos feet = player.m_20183_();
        for (BlockPos pos : new BlockPos[]{feet, feet.m_7494_()}) {
            if (!level.m_8055_(pos).m_60812_(level, pos).m_83281_()) {
                // Flag 3 also updates neighbours, unlike the flag 2 used for the approach.
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                ObserverDebug.log("place_structure: freed {} from a block at {}", player.m_36316_().getName(), pos);
            }
        }
    }

    /**
     * Cuts a three-wide stepped path down from the entrance, one block lower per step outward, until it meets the
     * ground or reaches {@link #MAX_APPROACH_STEPS}: footing below each step and headroom cleared above it.
     */
    private static void gradeApproach(ServerLevel level, BlockPos anchor, Direction outward) {
        BlockState air = Blocks.f_50016_.m_49966_();
        int apron = anchor.m_123342_() + 1; // Floor level at the entrance.
        for (int step = 1; step <= MAX_APPROACH_STEPS; step++) {
            // Each step stands one block lower. For example, anchor Y 64 gives apron 65; step 3
            // stands at 62, with footing at 61 and air at 62 to 64.
            int walk = apron - step;
            BlockPos ahead = anchor.m_5484_(outward, step);
            // Grading stops at the first step whose ground is at or above the step level. Later
            // steps are never cut, even if the ground dips again.
            if (Surfaces.groundY(level, ahead.m_123341_(), ahead.m_123343_()) >= walk) {
                return; // Ground reached.
            }
            // Three columns per step, centred on the entrance line.
            for (int side = -1; side <= 1; side++) {
                BlockPos at = ahead.m_5484_(outward.m_122427_(), side);
                level.m_7731_(new BlockPos(at.m_123341_(), walk - 1, at.m_123343_()), FOOTING, 2);
                for (int dy = 0; dy < APPROACH_HEADROOM; dy++) {
                    level.m_7731_(new BlockPos(at.m_123341_(), walk + dy, at.m_123343_()), air, 2);
                }
            }
        }
    }

    /**
     * Spawns an Observer at {@code pos} and marks it as an exhibit, so that breaking its case has something to react
     * to.
     */
    private void standExhibit(ServerLevel level, BlockPos pos) {
        Observer exhibit = observerType.get().m_20615_(level);
        // A null entity leaves the structure without an exhibit.
        if (exhibit == null) {
            return;
        }
        // The +0.5 centres it on the block. The fixed 180f and 0f ignore the blueprint's rotation.
        exhibit.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 180f, 0f);
        // Marked before being added to the level, so isExhibit() already holds when a case break
        // searches for it.
        exhibit.becomeExhibit();
        level.m_7967_(exhibit);
        ObserverDebug.log("place_structure: exhibit Observer standing at {}", pos);
    }

    /**
     * Samples up to {@link #SITE_SAMPLES} candidate columns and keeps the one with the smallest ground spread,
     * stopping early once the spread is acceptable.
     */
    private Footprint chooseSite(ServerLevel level, ServerPlayer player, StructurePlacement placement, Vec3i size,
                                 RandomSource random) {
        Footprint best = null;
        for (int i = 0; i < SITE_SAMPLES; i++) {
            BlockPos col = resolveColumn(player.m_20183_(), placement, random);
            Footprint candidate = measure(level, col, size);
            // Only a strictly smaller spread wins, so ties keep the earlier sample.
            if (best == null || candidate.spread() < best.spread()) {
                best = candidate;
            }
            // With AT_PLAYER every sample is the same column, so the result is that column
            // whatever its spread.
            if (best.spread() <= ACCEPTABLE_SPREAD) {
                break;
            }
        }
        // Never null, because SITE_SAMPLES is positive and at least one candidate is always
        // measured.
        return best;
    }

    /** Minimum-corner footprint origin at the highest ground level, plus the spread of ground across it. */
    private record Footprint(BlockPos origin, int spread) {
    }

    private Footprint measure(ServerLevel level, BlockPos col, Vec3i size) {
        // Centres the footprint on col. Width 9 at x=100 covers 96..104; width 10 covers 95..104,
        // one extra block on the negative side.
        int minX = col.m_123341_() - size.m_123341_() / 2;
        int minZ = col.m_123343_() - size.m_123343_() / 2;
        loadChunks(level, minX, minZ, size);
        int lo = Integer.MAX_VALUE;
        int hi = Integer.MIN_VALUE;
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int z = 0; z < size.m_123343_(); z++) {
                int y = Surfaces.groundY(level, minX + x, minZ + z);
                lo = Math.min(lo, y);
                hi = Math.max(hi, y);
            }
        }
        // Spread is hi - lo, so ground ranging from 63 to 66 gives a spread of 3.
        return new Footprint(new BlockPos(minX, hi, minZ), hi - lo);
    }

    /** Loads every chunk the footprint covers so that ground sampling sees generated terrain. */
    private static void loadChunks(ServerLevel level, int minX, int minZ, Vec3i size) {
        int cx0 = SectionPos.m_123171_(minX);
        // The upper bound is one block past the footprint, so an extra chunk row may load, but
        // none is ever missed.
        int cx1 = SectionPos.m_123171_(minX + size.m_123341_());
        int cz0 = SectionPos.m_123171_(minZ);
        int cz1 = SectionPos.m_123171_(minZ + size.m_123343_());
        for (int cx = cx0; cx <= cx1; cx++) {
            for (int cz = cz0; cz <= cz1; cz++) {
                // Runs for every sampled site, so a FAR placement may load chunks at up to 24
                // separate places.
                level.m_6325_(cx, cz);
            }
        }
    }

    // ===== Compass =====

    /** Picks a column at the placement's distance from {@code anchor} in a random direction. */
    private BlockPos resolveColumn(BlockPos anchor, StructurePlacement placement, RandomSource random) {
        int dist = switch (placement) {
            case AT_PLAYER -> 0;
            case NEAR_PLAYER -> config.nearDistance();
            // For example, min 40 and max 60 give a span of 21 and distances 40..60 inclusive.
            case FAR_FROM_PLAYER -> config.minDistance() + random.m_188503_(farSpan());
        };
        // NEAR_PLAYER with a nearDistance of 0 also returns the anchor itself.
        if (dist == 0) {
            return anchor;
        }
        double angle = random.m_188500_() * Math.PI * 2.0;
        // Each coordinate is rounded separately, so the true distance can differ from dist by
        // under a block.
        int x = anchor.m_123341_() + (int) Math.round(Math.cos(angle) * dist);
        int z = anchor.m_123343_() + (int) Math.round(Math.sin(angle) * dist);
        // Y is not used by measure, which samples the ground height itself.
        return new BlockPos(x, anchor.m_123342_(), z);
    }

    /** Width of the FAR_FROM_PLAYER distance band; max-inclusive, never less than 1. */
    private int farSpan() {
        // If max < min the band collapses to 1, and every FAR site is then exactly minDistance
        // away.
        return Math.max(1, config.maxDistance() - config.minDistance() + 1);
    }
}
