package com.mimero.world;

import com.mimero.core.ObserverDebug;
import com.mimero.data.structure.StructureBlueprint;
import com.mimero.data.structure.Structures;
import com.mimero.profile.ObserverProfile;
import com.mimero.profile.ObserverProfileCapability;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;

/**
 * The gallery dimension: raises the hall from its {@code curator:gallery}
 * {@link StructureBlueprint}, moves players in and out of it, and turns them around at
 * either end of the hall.
 */
public final class GalleryWorld {

    /** The gallery dimension. */
    public static final ResourceKey<Level> GALLERY = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("curator", "gallery"));

    /**
     * This is the same id as the dimension, but it is used as the catalog key for the blueprint.
     */
    private static final ResourceLocation HALL = new ResourceLocation("curator", "gallery");

    /** Where the hall is built. */
    static final BlockPos ORIGIN = new BlockPos(0, 8, 0);

    /** How many blocks down the hall a player arrives, so the door is not what they see. */
    private static final int STEP_INSIDE = 6;
    /** Within this many blocks of the near end, a player is turned back. */
    private static final int THRESHOLD = 3;
    /** Within this many blocks of the far end, a player leaves or is sent back. */
    private static final int WAY_OUT = 4;
    /** How far a player may drift off the centre line and still count as walking the hall. */
    private static final int SPINE_REACH = 2;

    /** Persistent-data key holding the point the player entered from. */
    private static final String KEY_RETURN = "curator_gallery_return";

    private GalleryWorld() {
    }

    /** The hall's blueprint, if it is in the catalog. */
    public static Optional<StructureBlueprint> blueprint() {
        return Optional.ofNullable(Structures.catalog().get(HALL));
    }

    /**
     * Remembers where the player came from, raises the hall if it is not there yet and
     * moves them inside.
     *
     * @return false if the dimension or the blueprint is missing.
     */
    public static boolean enter(ServerPlayer player, MinecraftServer server) {
        ServerLevel hall = server.m_129880_(GALLERY);
        StructureBlueprint blueprint = Structures.catalog().get(HALL);
        // On failure nothing has been recorded or moved, and no return point is stored.
        if (hall == null || blueprint == null) {
            ObserverDebug.log("gallery: FAILED — no dimension or no blueprint");
            return false;
        }

        // This must run before the teleport, because it reads the player's current dimension and
        // position.
        remember(player);

        raise(player, hall, blueprint);

        // A blueprint 9 wide gives x = 4, y = 9 and z = 6 relative to the world origin, on the
        // centre line six blocks in.
        BlockPos inside = ORIGIN.m_7918_(blueprint.size().m_123341_() / 2, 1, STEP_INSIDE);
        player.m_8999_(hall, inside.m_123341_() + 0.5, inside.m_123342_(), inside.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());

        ObserverDebug.log("gallery: {} walked through, into {} blocks of hall",
                player.m_36316_().getName(), blueprint.blocks().size());
        return true;
    }

    /** Builds the hall with this player's palette and relic, unless it already stands. */
    private static void raise(ServerPlayer player, ServerLevel hall, StructureBlueprint blueprint) {
        // The floor is the whole test: if anything is standing here, the hall is already built.
        if (!hall.m_8055_(ORIGIN.m_7918_(1, 0, 1)).m_60795_()) {
            return;
        }

        // Without a profile the floor stays empty, so the next enter tries to build again.
        ObserverProfile profile = player.getCapability(ObserverProfileCapability.TOKEN)
                .resolve().orElse(null);
        if (profile == null) {
            return;
        }

        // The hall is built only once, so the palette and relic of whoever enters first remain for
        // every later visitor.
        blueprint.stamp(hall, ORIGIN, Rotation.NONE, blueprint.resolvePalette(profile));
        blueprint.hangRelic(hall, ORIGIN, Rotation.NONE, profile);
        ObserverDebug.log("gallery: hall raised at {}", ORIGIN);
    }

    /** True if this player is currently in the hall. */
    public static boolean inside(ServerPlayer player) {
        return player.m_9236_().m_46472_() == GALLERY;
    }

    /**
     * Turns a player on the spine back at the near end. At the far end they leave if
     * {@code mayLeave}, and are otherwise sent back to the near end.
     *
     * @return false once they have left, so a caller does not send the same player two ways.
     */
    public static boolean tick(ServerPlayer player, MinecraftServer server, boolean mayLeave) {
        StructureBlueprint blueprint = Structures.catalog().get(HALL);
        if (blueprint == null) {
            return true;
        }

        // Off the spine, neither end triggers anything, so players can stand near the walls at
        // either end.
        if (!onSpine(player, blueprint)) {
            return true;
        }

        // This is measured from ORIGIN, so 0 is the near wall and far is the blueprint's length.
        int z = player.m_20183_().m_123343_() - ORIGIN.m_123343_();
        int far = blueprint.size().m_123343_();

        // With a hall 40 long, z up to 3 is turned back, 4 to 35 passes, and 36 or more leaves or
        // is sent back.
        if (z <= THRESHOLD) {
            turnBack(player, blueprint, far);
            return true;
        }
        if (z < far - WAY_OUT) {
            return true;
        }

        if (!mayLeave) {
            sendBack(player, blueprint);
            return true;
        }

        leave(player, server);
        return false;
    }

    /** They reached the far end while not yet allowed out; back to the near end. */
    private static void sendBack(ServerPlayer player, StructureBlueprint blueprint) {
        int x = ORIGIN.m_123341_() + blueprint.size().m_123341_() / 2;
        // Relative z 7 is past THRESHOLD, so they are not turned back on arrival. It also stays
        // short of the exit zone while the hall is longer than 11.
        int z = ORIGIN.m_123343_() + THRESHOLD + WAY_OUT;
        player.m_8999_((ServerLevel) player.m_9236_(), x + 0.5, ORIGIN.m_123342_() + 1, z + 0.5,
                player.m_146908_(), player.m_146909_());
        ObserverDebug.log("gallery: {} reached the far end with things left; back to the near one",
                player.m_36316_().getName());
    }

    /** Near enough the centre that they are walking the hall and not merely on its floor. */
    private static boolean onSpine(ServerPlayer player, StructureBlueprint blueprint) {
        int middle = ORIGIN.m_123341_() + blueprint.size().m_123341_() / 2;
        // A hall 9 wide has its middle at x 4, so x 2 to 6 counts.
        return Math.abs(player.m_20183_().m_123341_() - middle) <= SPINE_REACH;
    }

    /** Trying the door at the near end puts them at the far end of the hall. */
    private static void turnBack(ServerPlayer player, StructureBlueprint blueprint, int far) {
        int x = ORIGIN.m_123341_() + blueprint.size().m_123341_() / 2;
        // Relative z is far - 12, always eight blocks short of the exit zone at far - 4. It stays
        // clear of THRESHOLD only for halls at least 16 long.
        int z = ORIGIN.m_123343_() + far - WAY_OUT - 8;
        player.m_8999_((ServerLevel) player.m_9236_(), x + 0.5, ORIGIN.m_123342_() + 1, z + 0.5,
                player.m_146908_(), player.m_146909_());
        ObserverDebug.log("gallery: {} tried the door; it put them at the far end",
                player.m_36316_().getName());
    }

    /** Records exactly where they came in from, including which dimension that was. */
    private static void remember(ServerPlayer player) {
        CompoundTag where = new CompoundTag();
        where.m_128359_("dimension", player.m_9236_().m_46472_().m_135782_().toString());
        where.m_128405_("x", player.m_20183_().m_123341_());
        where.m_128405_("y", player.m_20183_().m_123342_());
        where.m_128405_("z", player.m_20183_().m_123343_());
        player.getPersistentData().m_128365_(KEY_RETURN, where);
    }

    private static Optional<GlobalPos> remembered(ServerPlayer player) {
        if (!player.getPersistentData().m_128441_(KEY_RETURN)) {
            return Optional.empty();
        }
        CompoundTag where = player.getPersistentData().m_128469_(KEY_RETURN);
        ResourceLocation id = ResourceLocation.m_135820_(where.m_128461_("dimension"));
        // An unparsable dimension id is treated as nothing remembered, so they go to the spawn.
        if (id == null) {
            return Optional.empty();
        }
        return Optional.of(GlobalPos.m_122643_(
                ResourceKey.m_135785_(Registries.f_256858_, id),
                new BlockPos(where.m_128451_("x"), where.m_128451_("y"), where.m_128451_("z"))));
    }

    /** Walks them out, back to wherever they came in or the world spawn if that is gone. */
    public static void leave(ServerPlayer player, MinecraftServer server) {
        GlobalPos from = remembered(player).orElse(null);
        // This is cleared on every leave, so each enter has to record the return point again.
        player.getPersistentData().m_128473_(KEY_RETURN);

        ServerLevel back = null;
        if (from != null) {
            back = server.m_129880_(from.m_122640_());
        }
        // A dimension that is no longer available falls back to the server's default level and
        // its spawn.
        if (back == null) {
            back = server.m_129783_();
            from = null;
        }

        // The spawn is used when nothing, or nowhere still there, was remembered.
        BlockPos at = from == null ? back.m_220360_() : from.m_122646_();
        player.m_8999_(back, at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        ObserverDebug.log("gallery: {} walked back out to {} in {}",
                player.m_36316_().getName(), at, back.m_46472_().m_135782_());
    }
}
