// Stand-in for Minecraft's ClientboundRotateHeadPacket (the game is not available here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** An entity's head yaw, as a byte of 256 steps a turn. */
public class ClientboundRotateHeadPacket implements Packet<Object> {

    private final int id;
    private final byte headYaw;

    public ClientboundRotateHeadPacket(Entity entity, byte headYaw) {
        this.id = entity.m_19879_();
        this.headYaw = headYaw;
    }

    /** e.g. "head entity 12 yaw 90.0". */
    @Override
    public String toString() {
        return String.format("head entity %d yaw %.1f", id, headYaw * 360f / 256f);
    }
}
