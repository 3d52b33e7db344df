// Stand-in for Minecraft's LevelReader (the game is not available here).
package net.minecraft.world.level;

import net.minecraft.world.level.levelgen.Heightmap;

/** A readable world: blocks, column heights and the lowest build height. */
public interface LevelReader extends BlockGetter {

    int m_6924_(Heightmap.Types type, int x, int z);

    int m_141937_();
}
