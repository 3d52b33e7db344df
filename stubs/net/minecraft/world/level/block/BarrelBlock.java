// Stand-in for Minecraft's BarrelBlock (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A barrel: a facing and a lid that is open or shut. */
public class BarrelBlock extends Block {

    public static final BooleanProperty f_49043_ = BlockStateProperties.OPEN;

    public BarrelBlock() {
        super(Shape.FULL, SoundType.WOOD, BlockStateProperties.FACING, f_49043_);
    }
}
