// Stand-in for Minecraft's GroundPathNavigation (the game is not available here).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

/** Navigation for walking mobs; the straight-line walk ignores doors and fences, so their options do nothing. */
public class GroundPathNavigation extends PathNavigation {

    public GroundPathNavigation(Mob mob) {
        super(mob);
    }

    public void m_26477_(boolean canOpenDoors) {
    }

    public void m_148214_(boolean canWalkOverFences) {
    }
}
