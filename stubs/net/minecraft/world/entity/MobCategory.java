// Stand-in for Minecraft's MobCategory (the game is not available here).
package net.minecraft.world.entity;

/** What kind of creature a type is. */
public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
