// Stand-in for Minecraft's ClientboundAddEntityPacket (the game is not available here).
package net.minecraft.network.protocol.game;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** An entity appearing, as it stands when the packet is made. */
public class ClientboundAddEntityPacket implements Packet<Object> {

    /** The entity itself: client and server share objects in this single-player host. */
    private final Entity entity;
    private final int id;
    private final String type;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;

    public ClientboundAddEntityPacket(Entity entity) {
        this.entity = entity;
        this.id = entity.m_19879_();
        ResourceLocation typeId = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_());
        this.type = typeId != null ? typeId.toString() : String.valueOf(entity.m_6095_());
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
        this.yaw = entity.m_146908_();
    }

    public Entity entity() {
        return entity;
    }

    /** e.g. "add entity 12 curator:observer at 1.5 64.0 2.5 yaw 90.0". */
    @Override
    public String toString() {
        return String.format("add entity %d %s at %.1f %.1f %.1f yaw %.1f", id, type, x, y, z, yaw);
    }
}
