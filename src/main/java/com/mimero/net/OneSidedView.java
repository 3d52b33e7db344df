package com.mimero.net;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Show one player a world they cannot share with anyone else.
 *
 * <p>Each of these goes to a single connection and is never broadcast.</p>
 */
public final class OneSidedView {

    private OneSidedView() {}

    /** Show {@code player} a block that the rest of the world does not believe is there. */
    public static void showBlock(ServerPlayer player, BlockPos pos, BlockState shown) {
        // Only this player's client sees the block. The server's own block at that position stays
        // as it was.
        player.f_8906_.m_9829_(new ClientboundBlockUpdatePacket(pos, shown));
    }

    /** Play {@code sound} at {@code at} for one player and nobody else. */
    public static void playSound(ServerPlayer player, Holder<SoundEvent> sound, SoundSource source,
                                 Vec3 at, float volume, float pitch, long seed) {
        // The position is taken from the vector as x, y, z. The seed fixes which variant of the
        // sound plays.
        player.f_8906_.m_9829_(new ClientboundSoundPacket(
                sound, source, at.f_82479_, at.f_82480_, at.f_82481_, volume, pitch, seed));
    }
}
