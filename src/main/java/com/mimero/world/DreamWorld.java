package com.mimero.world;

import com.mimero.core.ObserverDebug;
import com.mimero.data.structure.StructureBlueprint;
import com.mimero.data.structure.Structures;
import com.mimero.entity.mob.Observer;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The Observer's dream — a small floor of stone set in the void.
 *
 * <p>Each dreamer arrives on a little island; around it stand the watcher's own pieces, pulled
 * from the structure catalog and spelled in the dreamer's palette, and the watcher itself stands
 * apart on an island of its own.
 */
public final class DreamWorld {

    /**
     * The same key is used for the lookup and for every "already dreaming" check in
     * DreamComponent.
     */
    public static final ResourceKey<Level> DREAM = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("curator", "dream"));

    /** Where a lone dreamer arrives; a shared dream scatters its dreamers around it. */
    private static final BlockPos ARRIVAL = new BlockPos(0, 208, 0);

    /** Distance from the arrival at which a shared dream scatters its dreamers. */
    private static final int SHARED_SPREAD = 220;

    /**
     * The standing pieces: the blueprint, a bearing in degrees around the arrival (0 along +x,
     * turning toward +z), a distance from the arrival, and the y at which each one's base sits.
     */
    private static final Object[][] STONE = {
            // name, bearing, distance, base y
            {"dream_tower_lean", 41, 36, 128},
            {"dream_tower", 168, 44, 74},
            {"dream_tower_huge", 12, 92, 18},
            {"dream_tower", 246, 86, -44},
            {"dream_tower", 322, 118, 188},
            {"dream_tower_huge", 138, 156, 96},
            {"dream_tower_huge", 288, 168, -64},
            {"dream_bridge", 96, 58, 172},
            {"dream_bridge", 214, 74, 232},
            {"dream_bridge", 20, 128, 150},
            {"dream_bridge", 300, 66, 254},
            {"dream_bridge", 176, 142, 118},
            {"dream_bridge", 58, 104, 206},
            {"dream_beam", 25, 14, 216},
            {"dream_beam_heavy", 118, 20, 222},
            {"dream_beam_climb", 200, 18, 212},
            {"dream_beam_heavy", 70, 16, 186},
            {"dream_beam", 285, 22, 172},
            {"dream_beam_falling", 340, 12, 196},
            {"dream_beam", 155, 30, 206},
            {"dream_beam_falling", 95, 26, 210},
            {"dream_beam_climb", 45, 62, 150},
            {"dream_beam_heavy", 265, 74, 240},
            {"dream_beam", 190, 88, 264},
            {"dream_beam_falling", 310, 96, 178},
            {"dream_beam_climb", 130, 110, 120},
            {"dream_beam", 15, 132, 250},
    };

    /** Where the watcher stands, on a small island of its own. */
    public static final BlockPos WATCHER = new BlockPos(0, 208, -150);

    /** Within this distance of the watcher, the dreamer is woken. */
    public static final double WATCHER_REACH = 24.0;

    private DreamWorld() {}

    /** Carry a lone dreamer to the island, and give them the watcher — the solitary dream. */
    public static void enter(ServerPlayer player, ServerLevel dream,
                             Supplier<EntityType<Observer>> observerType) {
        // A lone dream always lands at the central arrival.
        enter(player, dream, observerType, ARRIVAL);
    }

    /**
     * Carry the dreamer to the island at {@code arrival}, and give them the watcher. A lone dream
     * passes {@link #ARRIVAL}; a shared dream passes somewhere else on the fringe, so that
     * dreamers are brought under without being brought together.
     */
    public static void enter(ServerPlayer player, ServerLevel dream,
                             Supplier<EntityType<Observer>> observerType, BlockPos arrival) {
        // The floor is laid before the player is moved, so they arrive over stone. The pieces are
        // stamped again on every entry.
        island(dream, arrival);
        monoliths(player, dream, arrival);
        watcher(dream, observerType);
        // The player is placed at arrival.m_7494_() over the floor just laid.
        teleport(player, dream, arrival.m_7494_());
    }

    /**
     * Where {@code index} of {@code total} simultaneous dreamers fall beneath. One falls at the
     * ordinary {@link #ARRIVAL}; several fall evenly <em>around</em> it, {@link #SHARED_SPREAD}
     * blocks out. Deterministic for the same index and total.
     */
    public static BlockPos arrivalFor(int index, int total) {
        // A total of 0, 1 or a negative number all give the central arrival.
        if (total <= 1) return ARRIVAL;
        // The dreamers are spaced evenly around a circle. For example, with a total of 4, index 0
        // lands at (220, 208, 0) and index 1 at (0, 208, 220). An index at or beyond the total
        // wraps around the circle.
        double angle = (2 * Math.PI / total) * index;
        return ARRIVAL.m_7918_((int) Math.round(Math.cos(angle) * SHARED_SPREAD), 0,
                (int) Math.round(Math.sin(angle) * SHARED_SPREAD));
    }

    /** Stand every piece of {@link #STONE} around {@code arrival}, each in this dreamer's palette. */
    private static void monoliths(ServerPlayer player, ServerLevel dream, BlockPos arrival) {
        ObserverProfile profile = player.getCapability(ObserverProfileCapability.TOKEN)
                .resolve().orElse(null);
        // Without a profile there is no palette, so no pieces stand, but the island and the
        // watcher still do.
        if (profile == null) return;

        for (Object[] placement : STONE) {
            // Each row must hold a String first and Integers after it, or these casts throw.
            ResourceLocation id = new ResourceLocation("curator", (String) placement[0]);
            StructureBlueprint piece = Structures.catalog().get(id);
            // An unknown blueprint skips only its own piece.
            if (piece == null) {
                ObserverDebug.log("dream: FAILED — unknown blueprint {}", id);
                continue;
            }
            stand(dream, arrival, piece, placement, piece.resolvePalette(profile));
        }
    }

    /** Set one standing piece down, centring its footprint on its bearing and distance. */
    private static void stand(ServerLevel dream, BlockPos arrival, StructureBlueprint piece,
                              Object[] placement, List<BlockState> palette) {
        double bearing = Math.toRadians((Integer) placement[1]);
        int distance = (Integer) placement[2];
        int baseY = (Integer) placement[3];

        Vec3i size = piece.size();
        // The footprint is centred by subtracting half of its size. For example, arrival x 0,
        // bearing 0, distance 36 and an x size of 7 give 0 + 36 − 3 = 33.
        int x = arrival.m_123341_() + (int) Math.round(Math.cos(bearing) * distance) - size.m_123341_() / 2;
        int z = arrival.m_123343_() + (int) Math.round(Math.sin(bearing) * distance) - size.m_123343_() / 2;

        // The piece's base sits at the listed y; the rest reaches up from there.
        BlockPos origin = new BlockPos(x, baseY, z);
        // Each stamp takes its own turn from the dream's random source, so the turn can differ
        // between entries.
        Rotation turn = Rotation.m_221990_(dream.f_46441_);
        piece.stamp(dream, origin, turn, palette);

        // The top y is the base y plus the piece's height.
        ObserverDebug.log("dream: {} at {} (bearing {}, {} out, top y{})",
                placement[0], origin, placement[1], distance, baseY + size.m_123342_());
    }

    /** Called back on waking: return the dreamer to {@code at} in {@code waking}. */
    public static void wake(ServerPlayer player, ServerLevel waking, BlockPos at) {
        teleport(player, waking, at);
    }

    // ---- the watcher -------------------------------------------------------

    /** Stand the watcher on its island, unless an exhibit Observer already stands there. */
    private static void watcher(ServerLevel dream, Supplier<EntityType<Observer>> type) {
        // Already standing here from an earlier arrival? Then leave it be.
        AABB post = new AABB(WATCHER).m_82400_(4.0);
        // Only exhibit Observers within the box around the post count. This keeps repeated entries
        // from adding a second watcher.
        if (!dream.m_6443_(Observer.class, post, Observer::isExhibit).isEmpty()) {
            return;
        }

        BlockPos base = WATCHER.m_7495_();
        // The island sits one step under the watcher by m_7495_().
        island(dream, base);

        Observer observer = type.get().m_20615_(dream);
        // If the entity cannot be created, the island stays but no watcher appears.
        if (observer == null) return;

        // The 0.5 offsets put the watcher at the centre of its block.
        observer.m_7678_(WATCHER.m_123341_() + 0.5, WATCHER.m_123342_(), WATCHER.m_123343_() + 0.5, 0.0F, 0.0F);
        observer.becomeExhibit();
        dream.m_7967_(observer);

        ObserverDebug.log("dream: the watcher stands at {}", WATCHER);
    }

    /** Lay a 9×9 stone floor centred on {@code base}. */
    private static void island(ServerLevel dream, BlockPos base) {
        // Make sure the chunk is loaded before placing into it.
        dream.m_46865_(base);

        BlockState floor = Blocks.f_152555_.m_49966_();
        // A radius of 4 gives 9 × 9 = 81 blocks.
        int r = 4; // 9×9 floor
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                dream.m_7731_(base.m_7918_(dx, 0, dz), floor, 2);
            }
        }
    }

    private static void teleport(ServerPlayer player, ServerLevel destination, BlockPos at) {
        // The player is centred on the block and keeps their current m_146908_ and m_146909_
        // values.
        player.m_8999_(destination, at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
    }
}
