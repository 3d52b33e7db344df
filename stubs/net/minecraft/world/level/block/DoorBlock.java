// Stand-in for Minecraft's DoorBlock (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A two-block door: a lower and an upper half, each with the same facing and open flag. */
public class DoorBlock extends Block {

    public static final EnumProperty<Direction> f_52726_ = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty f_52727_ = BlockStateProperties.OPEN;
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.DOUBLE_BLOCK_HALF;

    private final BlockSetType type;

    public DoorBlock(BlockSetType type, SoundType sound) {
        super(Shape.PART, sound, f_52726_, f_52727_, f_52730_);
        this.type = type;
        registerDefaultState(m_49966_().m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    public BlockSetType m_278711_() {
        return type;
    }
}
