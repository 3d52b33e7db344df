// Stand-in for Minecraft's PathfinderMob (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks about on its own. */
public abstract class PathfinderMob extends Mob {

    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
