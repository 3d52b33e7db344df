// Stand-in for Minecraft's GroundPathNavigation (the game is not available here).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

/** Navigation for walking mobs; its options are kept (the straight-line walk ignores doors and fences). */
public class GroundPathNavigation extends PathNavigation {

    private boolean canOpenDoors;
    private boolean canWalkOverFences;

    public GroundPathNavigation(Mob mob) {
        super(mob);
    }

    public void m_26477_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public void m_148214_(boolean canWalkOverFences) {
        this.canWalkOverFences = canWalkOverFences;
    }
}
