// Stand-in for Minecraft's LevelChunk (the game is not available here).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

/** A 16x16 column of a level, named by its chunk coordinates; the blocks stay in the level. */
public record LevelChunk(Level level, int x, int z) {
}
