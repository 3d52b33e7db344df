// Stand-in for Minecraft's BlockPathTypes (the game is not available here).
package net.minecraft.world.level.pathfinder;

/** Kinds of cell a path finder weighs. */
public enum BlockPathTypes {
    WATER, WATER_BORDER
}
