// Stand-in for Minecraft's Villager (the game is not available here).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A villager (trades and professions are not modelled). */
public class Villager extends PathfinderMob {

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }
}
