// Stand-in for Minecraft's ClientboundBlockUpdatePacket (the game is not available here).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

/** One block as the client should show it. */
public class ClientboundBlockUpdatePacket implements Packet<Object> {

    private final BlockPos pos;
    private final BlockState state;

    public ClientboundBlockUpdatePacket(BlockPos pos, BlockState state) {
        this.pos = pos.m_7949_();
        this.state = state;
    }

    /** e.g. "block 10 64 -3 -> minecraft:glass", or "-> minecraft:oak_door[open=true]" (non-default states). */
    @Override
    public String toString() {
        return "block " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " -> "
                + state;
    }
}
