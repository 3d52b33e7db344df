// Stand-in for Minecraft's WorldData (the game is not available here).
package net.minecraft.world.level.storage;

import net.minecraft.world.level.levelgen.WorldOptions;

/** A world's own data: the seed and the clock every level of the server shares. */
public class WorldData {

    private final WorldOptions options;
    private long gameTime;
    private long dayTime;

    public WorldData(long seed, long gameTime, long dayTime) {
        this.options = new WorldOptions(seed);
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    public WorldOptions m_246337_() {
        return options;
    }

    public long gameTime() {
        return gameTime;
    }

    public long dayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One tick of the clock. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }
}
