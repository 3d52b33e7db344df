// Stand-in for Minecraft's BlockStateProperties (the game is not available here).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

/** The properties several blocks share. */
public final class BlockStateProperties {

    private BlockStateProperties() {}

    /**
     * Values here run north, south, west, east; Minecraft's horizontal facing runs north, east,
     * south, west.
     */
    public static final EnumProperty<Direction> HORIZONTAL_FACING = new EnumProperty<>("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
    public static final EnumProperty<Direction> FACING = new EnumProperty<>("facing",
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN));
    public static final BooleanProperty OPEN = new BooleanProperty("open");
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new EnumProperty<>("half",
            List.of(DoubleBlockHalf.UPPER, DoubleBlockHalf.LOWER));
    public static final IntegerProperty DISTANCE = new IntegerProperty("distance", 1, 7);
    public static final BooleanProperty PERSISTENT = new BooleanProperty("persistent");
}
