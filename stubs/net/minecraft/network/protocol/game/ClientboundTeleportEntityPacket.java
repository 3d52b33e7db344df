// Stand-in for Minecraft's ClientboundTeleportEntityPacket (the game is not available here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** An entity's new place, as it stands when the packet is made. */
public class ClientboundTeleportEntityPacket implements Packet<Object> {

    private final int id;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;

    public ClientboundTeleportEntityPacket(Entity entity) {
        this.id = entity.m_19879_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.yaw = entity.m_146908_();
    }

    /** e.g. "move entity 12 to 1.5 64.0 2.5 yaw 90.0". */
    @Override
    public String toString() {
        return String.format("move entity %d to %.1f %.1f %.1f yaw %.1f", id, x, y, z, yaw);
    }
}
