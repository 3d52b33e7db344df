package com.mimero.disturbance;

import com.mimero.profile.HabitKind;
import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * The things a tampering can touch, and the rule for touching each one.
 *
 * <p>{@link #habitKind()} is the bridge from what the Observer noticed to what it is allowed to
 * touch when a habitual target is asked for.
 */
public enum DisturbanceKind {

    /** A closed door that opens by hand. Also the fallback for unknown names. */
    OPEN_DOOR {
        @Override
        public boolean matches(BlockState state) {
            // Only the lower half of a closed door matches, so a two-block door gives one
            // candidate. openBothHalves then handles the half above.
            return state.m_60734_() instanceof DoorBlock door
                    && door.m_278711_().f_278463_()
                    && !state.m_61143_(DoorBlock.f_52727_)
                    && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER;
        }

        @Override
        public HabitKind habitKind() {
            return HabitKind.DOOR;
        }

        @Override
        public boolean apply(ServerLevel level, BlockPos pos, BlockState state) {
            return openBothHalves(level, pos, state);
        }
    },

    /** A closed door that cannot be opened by hand. */
    OPEN_IRON_DOOR {
        @Override
        public boolean matches(BlockState state) {
            // The exact complement of OPEN_DOOR on the hand-opening flag, so no door state matches
            // both kinds.
            return state.m_60734_() instanceof DoorBlock door
                    && !door.m_278711_().f_278463_()
                    && !state.m_61143_(DoorBlock.f_52727_)
                    && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER;
        }

        @Override
        public HabitKind habitKind() {
            return HabitKind.DOOR;
        }

        @Override
        public boolean deniable() {
            // It cannot be opened by hand, so it cannot pass as the player's own doing.
            return false;
        }

        @Override
        public boolean apply(ServerLevel level, BlockPos pos, BlockState state) {
            return openBothHalves(level, pos, state);
        }
    },

    OPEN_CHEST {
        @Override
        public boolean matches(BlockState state) {
            // Any chest state matches, and apply always reports a change.
            return state.m_60734_() instanceof ChestBlock;
        }

        @Override
        public HabitKind habitKind() {
            return HabitKind.CONTAINER;
        }

        @Override
        public boolean apply(ServerLevel level, BlockPos pos, BlockState state) {
            // Lid motion is the whole signal; the chest itself is not opened.
            level.m_7696_(pos, state.m_60734_(), CHEST_VIEWER_EVENT, 1);
            return true;
        }
    },

    OPEN_BARREL {
        @Override
        public boolean matches(BlockState state) {
            // Matches only while this property is false, and apply sets it true, so a barrel
            // already changed is not picked again.
            return state.m_60734_() instanceof BarrelBlock
                    && !state.m_61143_(BarrelBlock.f_49043_);
        }

        @Override
        public HabitKind habitKind() {
            return HabitKind.CONTAINER;
        }

        @Override
        public boolean apply(ServerLevel level, BlockPos pos, BlockState state) {
            level.m_7731_(pos, state.m_61124_(BarrelBlock.f_49043_, true), UPDATE_SILENTLY);
            return true;
        }
    };

    /** Update flags: send to clients without notifying neighbours. */
    private static final int UPDATE_SILENTLY = 10;
    private static final int CHEST_VIEWER_EVENT = 1;

    public static final Codec<DisturbanceKind> CODEC =
            Codec.STRING.xmap(DisturbanceKind::byName, DisturbanceKind::serializedName);

    public abstract boolean matches(BlockState state);

    /**
     * The habit family this counts as, when the Observer is meant to know about it.
     */
    public abstract HabitKind habitKind();

    /**
     * Whether the change could pass as something the player did by hand. Only deniable kinds are
     * picked when no kind is asked for.
     */
    public boolean deniable() {
        return true;
    }

    private static boolean openBothHalves(ServerLevel level, BlockPos pos, BlockState state) {
        // The lower half is changed first. The block above is changed only if it is the same block
        // and is its UPPER half; otherwise it is left untouched and true is still returned.
        level.m_7731_(pos, state.m_61124_(DoorBlock.f_52727_, true), UPDATE_SILENTLY);
        BlockPos upper = pos.m_7494_();
        BlockState above = level.m_8055_(upper);
        if (above.m_60734_() == state.m_60734_()
                && above.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            level.m_7731_(upper, above.m_61124_(DoorBlock.f_52727_, true), UPDATE_SILENTLY);
        }
        return true;
    }

    /** Performs the change. Returns {@code false} when it cannot be done cleanly. */
    public abstract boolean apply(ServerLevel level, BlockPos pos, BlockState state);

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static DisturbanceKind byName(String name) {
        try {
            // Case-insensitive. Null or unknown names become OPEN_DOOR, so bad data turns into a
            // door disturbance instead of a decode error.
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return OPEN_DOOR;
        }
    }
}
