// Stand-in for Minecraft's EntityDataAccessor (the game is not available here).
package net.minecraft.network.syncher;

/** The slot of one synced value: its id within the entity class and its kind. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
