// Stand-in for Minecraft's LeavesBlock (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Leaves: distance to the nearest log (1-7) and whether a player placed them (persistent). */
public class LeavesBlock extends Block {

    public static final IntegerProperty f_54418_ = BlockStateProperties.DISTANCE;
    public static final BooleanProperty f_54419_ = BlockStateProperties.PERSISTENT;

    public LeavesBlock() {
        super(Shape.CLEAR, SoundType.GRASS, f_54418_, f_54419_);
        registerDefaultState(m_49966_().m_61124_(f_54418_, 7));
    }
}
