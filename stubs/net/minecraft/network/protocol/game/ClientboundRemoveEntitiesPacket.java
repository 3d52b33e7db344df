// Stand-in for Minecraft's ClientboundRemoveEntitiesPacket (the game is not available here).
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.protocol.Packet;

/** Entities the client should forget. */
public class ClientboundRemoveEntitiesPacket implements Packet<Object> {

    private final int[] ids;

    public ClientboundRemoveEntitiesPacket(int... ids) {
        this.ids = ids.clone();
    }

    public int[] ids() {
        return ids.clone();
    }

    /** e.g. "remove entities [12]". */
    @Override
    public String toString() {
        return "remove entities " + Arrays.toString(ids);
    }
}
