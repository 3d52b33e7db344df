// Stand-in for Minecraft's DoubleBlockHalf (the game is not available here).
package net.minecraft.world.level.block.state.properties;

/** Which half of a two-block-tall block (a door) a state is. */
public enum DoubleBlockHalf {
    UPPER, LOWER
}
