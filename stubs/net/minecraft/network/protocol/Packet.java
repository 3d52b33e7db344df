// Stand-in for Minecraft's Packet (the game is not available here).
package net.minecraft.network.protocol;

/** Something sent to a client; the stand-in connection reports it by its toString(). */
public interface Packet<T> {
}
