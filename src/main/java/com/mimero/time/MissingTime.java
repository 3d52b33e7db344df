package com.mimero.time;

import com.mimero.config.MissingTimeConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.core.Surfaces;
import com.mimero.engine.EventContext;
import com.mimero.net.DistortViewPacket;
import com.mimero.net.ObserverNetwork;
import com.mimero.view.ViewDistortion;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Missing Time: the player's screen blacks out, and afterwards the clock has jumped forward, the
 * player stands somewhere else with less hunger, a nearby tree has lost its trunk, and one of their
 * pets has been left sitting where they stood.
 */
public final class MissingTime {

    /** Max attempts to find non-damaging ground before leaving the player where they are. */
    private static final int PLACEMENT_ATTEMPTS = 24;

    /** Cap on candidate trunks collected while scanning for a tree. */
    private static final int MAX_TRUNKS = 64;

    /** Cap on logs removed, so a very tall column cannot stall the tick. */
    private static final int MAX_LOGS = 24;

    /**
     * Pets are searched in a cube reaching this far from the old position on every axis, so 32
     * blocks across.
     */
    private static final double PET_SEARCH_RADIUS = 16.0;

    private final MissingTimeConfig config;

    public MissingTime(MissingTimeConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    /** Runs the intervention. Returns {@code true} if it fired. */
    public boolean happen(EventContext ctx) {
        // A disabled event returns false before anything reaches the client, so nothing changes
        // and no blackout is sent.
        if (!config.enabled()) {
            return false;
        }
        ServerPlayer player = ctx.player();

        // Black the screen out before anything changes.
        ObserverNetwork.sendTo(player, new DistortViewPacket(ViewDistortion.BLACKOUT, config.blackoutTicks()));

        // Captured before displace() moves the player. fellTree and strandPet must search around
        // this old spot, not the new one.
        Vec3 wasAt = player.position();
        int jumped = jumpClock(player.serverLevel(), ctx.random());
        int moved = displace(player, ctx.random());
        int hunger = takeHunger(player);
        int felled = fellTree(player, wasAt, ctx.random());
        boolean pet = strandPet(player, wasAt); // searched around where the player used to be

        ObserverDebug.log("missing_time: {} lost {} ticks of clock, {} blocks of ground and {} hunger; "
                        + "{} logs taken, pet left behind: {}",
                player.getGameProfile().getName(), jumped, moved, hunger, felled, pet);
        // Returns true even when every step found nothing to do.
        return true;
    }

    /** Moves the day time forward by a random amount in the configured range. */
    private int jumpClock(ServerLevel level, RandomSource random) {
        // Example: jumpMin 100, jumpMax 300 gives span 201 and a jump from 100 to 300. If jumpMax
        // is below jumpMin, span clamps to 1 and the jump is always jumpMin.
        int span = Math.max(1, config.jumpMax() - config.jumpMin() + 1);
        int jump = config.jumpMin() + random.nextInt(span);
        // A zero or negative jump leaves the clock alone but is still returned and logged.
        if (jump > 0) {
            level.setDayTime(level.getDayTime() + jump);
        }
        return jump;
    }

    /**
     * Moves the player to a random safe spot between the configured minimum and maximum distance
     * away. Returns the distance moved in blocks, or 0 if the player stayed put.
     */
    private int displace(ServerPlayer player, RandomSource random) {
        // moveMax of zero or less turns displacement off. Riding or sleeping players are never
        // moved.
        if (config.moveMax() <= 0 || player.isPassenger() || player.isSleeping()) {
            return 0;
        }
        ServerLevel level = player.serverLevel();
        Vec3 from = player.position();
        // Same clamping as jumpClock: if moveMax is below moveMin, every attempt uses exactly
        // moveMin.
        int span = Math.max(1, config.moveMax() - config.moveMin() + 1);

        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            int distance = config.moveMin() + random.nextInt(span);
            // The target is floored to a block and the player lands on its centre (+0.5), so the
            // real horizontal distance can differ from the chosen one by up to about a block.
            int x = Mth.floor(from.x + Math.cos(angle) * distance);
            int z = Mth.floor(from.z + Math.sin(angle) * distance);
            int y = Surfaces.groundY(level, x, z);
            // A ground height at or below the build floor counts as no ground here.
            if (y <= level.getMinBuildHeight() || !safe(level, x, y, z)) {
                continue;
            }
            player.teleportTo(x + 0.5, y, z + 0.5);
            // Measured in 3D from the exact old position, so height change counts. Example: 10
            // across and 6 up floors to 11.
            return Mth.floor(from.distanceTo(new Vec3(x + 0.5, y, z + 0.5)));
        }
        ObserverDebug.log("missing_time: nowhere safe to put {} down", player.getGameProfile().getName());
        return 0;
    }

    /**
     * A spot needs standable footing and no fluid in the block at the feet.
     */
    private static boolean safe(ServerLevel level, int x, int y, int z) {
        if (!Surfaces.standable(level, x + 0.5, y, z + 0.5)) {
            return false;
        }
        // No landing in water or lava.
        return level.getFluidState(BlockPos.containing(x, y, z)).isEmpty();
    }
    
    /**
     * Finds a tree near where the player stood and removes its log column from the ground up.
     *
     * @return the number of logs removed
     */
    private int fellTree(ServerPlayer player, Vec3 wasAt, RandomSource random) {
        // A radius of zero or less turns tree removal off.
        if (config.treeRadius() <= 0) {
            return 0;
        }
        ServerLevel level = player.serverLevel();
        BlockPos trunk = findTrunk(level, wasAt, random);
        if (trunk == null) {
            ObserverDebug.log("missing_time: no tree within {} of {}", config.treeRadius(), wasAt);
            return 0;
        }

        int taken = 0;
        BlockPos.MutableBlockPos cursor = trunk.mutable();
        // Only the straight column above the found log goes. Side branches and leaves stay. Flag 3
        // updates neighbours and sends the change to clients.
        while (level.getBlockState(cursor).is(BlockTags.LOGS) && taken < MAX_LOGS) {
            level.setBlock(cursor, Blocks.AIR.defaultBlockState(), 3);
            cursor.move(Direction.UP);
            taken++;
        }
        return taken;
    }

    /**
     * Scans the square around {@code wasAt} for logs at ground level and picks one at random, or
     * returns {@code null} if there are none.
     */
    private @Nullable BlockPos findTrunk(ServerLevel level, Vec3 wasAt, RandomSource random) {
        int radius = config.treeRadius();
        BlockPos origin = BlockPos.containing(wasAt);
        List<BlockPos> trunks = new ArrayList<>();

        // The trunk cap is only checked between dx rows, so one row can push the list past
        // MAX_TRUNKS by up to 2 * radius. The scan reads (2r+1)² columns, for example 289 at
        // radius 8.
        for (int dx = -radius; dx <= radius && trunks.size() < MAX_TRUNKS; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                BlockPos foot = new BlockPos(x, Surfaces.groundY(level, x, z), z);
                if (level.getBlockState(foot).is(BlockTags.LOGS)) {
                    trunks.add(foot);
                }
            }
        }
        // Each collected trunk is equally likely.
        return trunks.isEmpty() ? null : trunks.get(random.nextInt(trunks.size()));
    }

    /** Leaves one of the player's pets near where they stood, ordered to sit there. */
    private boolean strandPet(ServerPlayer player, Vec3 wasAt) {
        ServerLevel level = player.serverLevel();
        AABB near = new AABB(wasAt, wasAt).inflate(PET_SEARCH_RADIUS);
        List<TamableAnimal> pets = level.getEntitiesOfClass(TamableAnimal.class, near,
                candidate -> candidate.isOwnedBy(player) && candidate.isAlive());
        if (pets.isEmpty()) {
            return false;
        }
        // Always the first pet in the returned list, not a random one. If displace() left the
        // player in place, the pet sits beside them.
        TamableAnimal pet = pets.get(0);
        pet.moveTo(wasAt.x, wasAt.y, wasAt.z, pet.getYRot(), pet.getXRot());
        pet.setOrderedToSit(true);
        return true;
    }

    /** Clamped at zero. Returns the hunger actually taken. */
    private int takeHunger(ServerPlayer player) {
        // Example: food 5 with loss 8 sets food to 0 and returns 5.
        int loss = config.hungerLoss();
        if (loss <= 0) {
            return 0;
        }
        int before = player.getFoodData().getFoodLevel();
        int after = Math.max(0, before - loss);
        player.getFoodData().setFoodLevel(after);
        return before - after;
    }
}
