// Stand-in for Minecraft's WorldOptions (the game is not available here).
package net.minecraft.world.level.levelgen;

/** World generation options; here only the seed. */
public class WorldOptions {

    private final long seed;

    public WorldOptions(long seed) {
        this.seed = seed;
    }

    public long m_245499_() {
        return seed;
    }
}
