package com.mimero.sighting;

import com.mimero.core.ObserverDebug;
import com.mimero.core.Sightlines;
import com.mimero.entity.mob.Observer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;

/**
 * Opens a closed door near the observer that lies toward the player, as long as the player can't
 * see it.
 */
final class Doorways {

    /** Horizontal reach of the door search around the observer. */
    private static final int REACH = 5;
    /**
     * With REACH 5, the search box around the feet is 11 by 5 by 11 blocks.
     */
    private static final int RISE = 2;

    /** Height on the door checked for being in the player's view. */
    private static final double DOOR_MIDDLE = 0.5;

    /** Block update flag: send the change to clients only. */
    private static final int UPDATE_QUIETLY = 2;

    private Doorways() {
    }

    /**
     * Opens the closed, hand-openable door nearest the player that is closer to them than the
     * observer and out of their view. Returns whether a door was opened.
     */
    static boolean openTowards(ServerLevel level, Observer observer, Player player) {
        BlockPos feet = observer.m_20183_();
        BlockPos door = null;
        // Starting at the observer's own squared distance means only doors closer to the player
        // qualify, and each accepted door tightens the bound.
        double nearest = player.m_20238_(observer.m_20182_());
        for (BlockPos spot : BlockPos.m_121940_(
                feet.m_7918_(-REACH, -RISE, -REACH), feet.m_7918_(REACH, RISE, REACH))) {
            Vec3 center = Vec3.m_82512_(spot);
            if (player.m_20238_(center) >= nearest) {
                continue;
            }
            if (!isShut(level.m_8055_(spot))
                    || Sightlines.inView(player, center, DOOR_MIDDLE, Footwork.VISIBLE_DOT)) {
                continue;
            }
            nearest = player.m_20238_(center);
            door = spot.m_7949_();
        }
        // False only when no door qualifies, because open always reports success.
        return door != null && open(level, observer, door);
    }

    /** The lower half of a closed door that can be opened by hand. */
    private static boolean isShut(BlockState state) {
        return state.m_60734_() instanceof DoorBlock door
                && door.m_278711_().f_278463_()
                && !state.m_61143_(DoorBlock.f_52727_)
                && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER;
    }

    /** Opens the lower half and the matching upper half above it, then plays the door sound. */
    private static boolean open(ServerLevel level, Observer observer, BlockPos door) {
        BlockState state = level.m_8055_(door);
        // The quiet flag sends the change to clients only, so the upper half is set explicitly
        // below.
        level.m_7731_(door, state.m_61124_(DoorBlock.f_52727_, true), UPDATE_QUIETLY);
        BlockPos other = door.m_7494_();
        BlockState upper = level.m_8055_(other);
        // Only an upper half of the same block is changed, so a mismatched block above is left
        // alone.
        if (upper.m_60734_() == state.m_60734_() && upper.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            level.m_7731_(other, upper.m_61124_(DoorBlock.f_52727_, true), UPDATE_QUIETLY);
        }
        level.m_5594_(null, door, SoundEvents.f_12627_, SoundSource.BLOCKS, 1.0F, 1.0F);
        level.m_142346_(observer, GameEvent.f_157796_, door);
        ObserverDebug.log("approach: it opened the door at {}", door);
        return true;
    }

}
