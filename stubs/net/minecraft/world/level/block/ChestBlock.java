// Stand-in for Minecraft's ChestBlock (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A chest (plain or trapped). */
public class ChestBlock extends Block {

    public ChestBlock() {
        super(Shape.PART, SoundType.WOOD, BlockStateProperties.HORIZONTAL_FACING);
    }
}
