/*
 * Moves one of the player's sitting tamed pets to a nearby spot out of the player's view. move
 * first finds a pet through findUnseenPet, then asks shiftedSpot for a destination, and moves the
 * pet only when both succeed. Either failure returns false, but only a missing pet adds a note to
 * the context. Pet visibility goes through a SightPerception instance held by this object, while
 * spot visibility uses Gaze, both with the same facingDot.
 */
package com.mimero.disturbance;

import com.mimero.ai.perception.SightPerception;
import com.mimero.config.DisturbanceConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * "Move a sitting pet the player cannot currently see" - {@code move_pet}.
 *
 * Only the player's own tamed pets that are sitting qualify. The pet is moved on the
 * server to a nearby spot the player cannot see.
 */
public final class PetDisturbance {

    /**
     * Number of random tries shiftedSpot makes before giving up and returning null.
     */
    private static final int PLACEMENT_ATTEMPTS = 12;
    /**
     * Blocks of clearance that standable checks, starting at the destination block itself.
     */
    private static final int HEADROOM = 2;

    private final DisturbanceConfig config;
    private final SightPerception sight = new SightPerception();

    public PetDisturbance(DisturbanceConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    public boolean move(EventContext ctx) {
        if (!config.enabled()) return false;

        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();

        TamableAnimal pet = findUnseenPet(player, level);
        if (pet == null) {
            ObserverDebug.log("move_pet: no unseen sitting pet near {} (radius={})",
                    player.m_36316_().getName(), config.radius());
            ctx.note("no sitting pet of yours nearby, out of sight, with somewhere unseen to move to");
            return false;
        }

        BlockPos to = shiftedSpot(pet, player, level, ctx.random());
        if (to == null) {
            ObserverDebug.log("move_pet: {}'s pet has nowhere unseen to go", player.m_36316_().getName());
            return false;
        }

        BlockPos from = pet.m_20183_();
        // Keeps the pet's rotation; the new spot was checked to be unseen when chosen.
        pet.m_7678_(to.m_123341_() + 0.5, to.m_123342_(), to.m_123343_() + 0.5,
                pet.m_146908_(), pet.m_146909_());

        ObserverDebug.log("move_pet: {} moved from {} to {} for {} ({} blocks)",
                pet.m_6095_().m_20675_(), from, to,
                player.m_36316_().getName(), Math.round(Math.sqrt(from.m_123331_(to))));
        return true;
    }

    // Candidates

    @Nullable
    private TamableAnimal findUnseenPet(ServerPlayer player, ServerLevel level) {
        // The search area is the player's bounding box grown by radius horizontally and
        // verticalRadius vertically, so it is a box, not a sphere.
        AABB range = player.m_20191_().m_82377_(config.radius(), config.verticalRadius(), config.radius());
        List<TamableAnimal> pets = level.m_6443_(TamableAnimal.class, range,
                pet -> pet.m_21830_(player) && pet.m_21825_()
                        && pet.m_20280_(player) >= minDistanceSqr());

        // Returns the first qualifying pet in the order the level reports them, not a random one.
        for (TamableAnimal pet : pets) {
            if (hidden(pet, player)) return pet;
        }
        return null;
    }

    // Placement

    /**
     * A spot with something under it, room to stand in, roughly between
     * {@link DisturbanceConfig#petShiftMin()} and {@link DisturbanceConfig#petShiftMax()}
     * away, and outside the player's view. Null if no attempt finds one.
     */
    @Nullable
    private BlockPos shiftedSpot(TamableAnimal pet, ServerPlayer player, ServerLevel level,
                                 RandomSource random) {
        BlockPos from = pet.m_20183_();
        // Size of the inclusive distance range: min 3 and max 6 give 4, so distance is 3 to 6; if
        // max is below min the span clamps to 1 and every try uses min.
        int span = Math.max(1, config.petShiftMax() - config.petShiftMin() + 1);

        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            int distance = config.petShiftMin() + random.m_188503_(span);
            // The offset is floored on each axis, so the block reached can be nearer than
            // distance: distance 3 at 45 degrees gives about 2.12, floored to 2 on both x and z.
            // The destination keeps the pet's current y.
            BlockPos to = new BlockPos(
                    from.m_123341_() + Mth.m_14107_(Math.cos(angle) * distance),
                    from.m_123342_(),
                    from.m_123343_() + Mth.m_14107_(Math.sin(angle) * distance));

            if (to.equals(from) || !standable(level, to)) continue;
            if (canSeeSpot(player, to)) continue;
            return to;
        }
        return null;
    }

    private static boolean standable(ServerLevel level, BlockPos pos) {
        // The block beneath pos must pass its state check, then y = 0 and y = 1 test pos itself
        // and the block above it.
        if (!level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) return false;
        for (int y = 0; y < HEADROOM; y++) {
            if (!level.m_8055_(pos.m_6630_(y)).m_60795_()) return false;
        }
        return true;
    }

    // Seals

    private boolean hidden(TamableAnimal pet, ServerPlayer player) {
        // With requireUnseen off any pet qualifies; otherwise the pet must not be seen by the
        // player according to SightPerception.
        return !config.requireUnseen() || !sight.isSeenBy(pet, player, config.facingDot());
    }

    private boolean canSeeSpot(ServerPlayer player, BlockPos pos) {
        // The reverse of hidden: true means the spot is rejected, and with requireUnseen off no
        // spot is ever rejected for sight.
        return config.requireUnseen() && Gaze.canSee(player, pos, config.facingDot());
    }

    private int minDistanceSqr() {
        return config.minDistance() * config.minDistance();
    }
}
