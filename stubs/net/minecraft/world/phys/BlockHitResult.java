// Stand-in for Minecraft's BlockHitResult (the game is not available here).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A ray's hit on a block face, or a miss; the stand-in keeps the block and whether it missed. */
public class BlockHitResult extends HitResult {

    private final BlockPos blockPos;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this(false, blockPos);
    }

    private BlockHitResult(boolean miss, BlockPos blockPos) {
        this.miss = miss;
        this.blockPos = blockPos;
    }

    /** A miss ending at location. */
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos blockPos) {
        return new BlockHitResult(true, blockPos);
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }

    public BlockPos m_82425_() {
        return blockPos;
    }
}
