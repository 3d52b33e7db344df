// Stand-in for Minecraft's BlockGetter (the game is not available here).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Something blocks can be read from. */
public interface BlockGetter {

    BlockState m_8055_(BlockPos pos);
}
