// Stand-in for Minecraft's EntityDataSerializer (the game is not available here).
package net.minecraft.network.syncher;

/** The kind of a synced value (byte, string, ...). */
public record EntityDataSerializer<T>(String name) {
}
