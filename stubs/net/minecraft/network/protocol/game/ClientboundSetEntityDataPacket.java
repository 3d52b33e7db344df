// Stand-in for Minecraft's ClientboundSetEntityDataPacket (the game is not available here).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.SynchedEntityData;

/** Synced values of an entity. */
public class ClientboundSetEntityDataPacket implements Packet<Object> {

    private final int id;
    private final List<SynchedEntityData.DataValue<?>> values;

    public ClientboundSetEntityDataPacket(int id, List<SynchedEntityData.DataValue<?>> values) {
        this.id = id;
        this.values = List.copyOf(values);
    }

    /** e.g. "entity data 12 [17=Steve]". */
    @Override
    public String toString() {
        return "entity data " + id + " " + values;
    }
}
