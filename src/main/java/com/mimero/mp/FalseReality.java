package com.mimero.mp;

import com.mimero.config.DisturbanceConfig;
import com.mimero.core.ObserverDebug;
import com.mimero.engine.EventContext;
import com.mimero.net.OneSidedView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Lies about the world told to one player only. The real block is never
 * changed; the player is sent a different state for it.
 *
 * <p>A door is found by its LOWER half, and both halves are shown in the same
 * flipped state.
 */
public final class FalseReality {

    /** Most doors collected before one is picked. */
    private static final int MAX_CANDIDATES = 32;

    private final DisturbanceConfig config;

    public FalseReality(DisturbanceConfig config) {
        this.config = Objects.requireNonNull(config, "config");
    }

    /** Show a random nearby door to this player closed when it is open, and vice versa. */
    public boolean flipDoor(EventContext ctx) {
        ServerPlayer player = ctx.player();
        ServerLevel level = player.m_284548_();

        List<BlockPos> doors = findDoors(player, level);
        if (doors.isEmpty()) {
            ObserverDebug.log("false_block: no door near {} to lie about", player.m_36316_().getName());
            ctx.note("no door nearby to lie about");
            return false;
        }

        // Only LOWER halves are candidates, so the pick is a door's bottom block.
        BlockPos lower = doors.get(ctx.random().m_188503_(doors.size()));
        BlockState real = level.m_8055_(lower);
        boolean open = real.m_61143_(DoorBlock.f_52727_);
        OneSidedView.showBlock(player, lower, real.m_61124_(DoorBlock.f_52727_, !open));

        BlockPos upper = lower.m_7494_();
        BlockState upperState = level.m_8055_(upper);
        // The upper half is sent only if the block above is the same door block and marked UPPER.
        // Otherwise only the lower half is shown flipped.
        if (upperState.m_60734_() == real.m_60734_() && upperState.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            OneSidedView.showBlock(player, upper, upperState.m_61124_(DoorBlock.f_52727_, !open));
        }

        ObserverDebug.log("false_block: {} sees the door at {} as {} (it is {})",
                player.m_36316_().getName(), lower, open ? "shut" : "open", open ? "open" : "shut");
        return true;
    }

    private List<BlockPos> findDoors(ServerPlayer player, ServerLevel level) {
        List<BlockPos> doors = new ArrayList<>();
        BlockPos center = player.m_20183_();
        int r = config.radius();
        int dy = config.verticalRadius();
        // The box spans radius on x and z and verticalRadius on y, both ways from the player. For
        // example, r=8 and dy=3 scan 17*7*17 = 2023 blocks.
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-r, -dy, -r), center.m_7918_(r, dy, r))) {
            BlockState state = level.m_8055_(pos);
            if (!(state.m_60734_() instanceof DoorBlock)) continue;
            if (state.m_61143_(DoorBlock.f_52730_) != DoubleBlockHalf.LOWER) continue;
            doors.add(pos.m_7949_());
            // Scanning stops at the 32nd door, so doors later in the scan are never candidates.
            if (doors.size() >= MAX_CANDIDATES) break;
        }
        return doors;
    }
}
