// Stand-in for Minecraft's EntityModel (the game is not available here): nothing draws 3D here.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
