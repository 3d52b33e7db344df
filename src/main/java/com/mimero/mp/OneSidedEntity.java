package com.mimero.mp;

import java.util.List;
import java.util.Objects;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Shows a {@link Entity} to exactly one player, and to no one else.
 *
 * <p>An entity added to a world is drawn for everyone nearby. This does not add it to
 * the world. It holds an entity the server has never spawned, and sends the vanilla
 * packets that make it appear, move, and go away, but only towards one connection.
 *
 * <p>The entity never enters a world. It is never ticked, moves by itself or takes
 * part in collisions. It is a drawing with a shape.
 */
public final class OneSidedEntity {

  private final ServerPlayer viewer;
  private final Entity puppet;

  /**
   * The puppet must never be added to a world as well, or everyone nearby would see it too. Every
   * packet goes to the viewer's connection alone.
   */
  public OneSidedEntity(ServerPlayer viewer, Entity puppet) {
    this.viewer = Objects.requireNonNull(viewer, "viewer");
    this.puppet = Objects.requireNonNull(puppet, "puppet");
  }

  /**
   * Appears at the given place with body and head facing the same way.
   *
   * @param yaw the body and head angle in degrees
   */
  public void showAt(Vec3 at, float yaw) {
    showAt(at, yaw, yaw);
  }

  /**
   * Appears at the given place with the body and the head turned separately.
   *
   * <p>The head rotation travels the network as one byte of angle.
   */
  public void showAt(Vec3 at, float yaw, float headYaw) {
    // Placed first because the add and head packets read position and angles off the puppet as it
    // stands.
    place(at, yaw, headYaw);
    // Sent before anything else that names this entity's id, since the client has no entity to
    // apply later packets to until this one arrives.
    send(new ClientboundAddEntityPacket(puppet));

    // AddEntity does not carry the synched entity data. Whatever is not at its default
    // has to be sent separately, or the entity shows in its default state.
    List<SynchedEntityData.DataValue<?>> values = puppet.m_20088_()
        .m_252804_();
    // A null list means no data packet is sent.
    if (values != null) {
      send(new ClientboundSetEntityDataPacket(puppet.m_19879_(), values));
    }

    send(new ClientboundRotateHeadPacket(puppet, toByteAngle(headYaw)));
  }

  /** Moves to a new place with body and head facing the same way. */
  public void moveTo(Vec3 at, float yaw) {
    moveTo(at, yaw, yaw);
  }

  /** Moves to a new place with the body and the head turned separately. */
  public void moveTo(Vec3 at, float yaw, float headYaw) {
    place(at, yaw, headYaw);
    // The teleport packet reads its position from the puppet, so place must run first.
    send(new ClientboundTeleportEntityPacket(puppet));
    send(new ClientboundRotateHeadPacket(puppet, toByteAngle(headYaw)));
  }

  /** Takes it away again. */
  public void hide() {
    // Only the client forgets the entity. The puppet and its id are kept, so showAt can draw it
    // again.
    send(new ClientboundRemoveEntitiesPacket(puppet.m_19879_()));
  }

  /**
   * Changes made to the returned puppet reach the viewer only with the next showAt or moveTo.
   */
  public Entity puppet() {
    return puppet;
  }

  private void place(Vec3 at, float yaw, float headYaw) {
    puppet.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0f);
    puppet.m_5616_(headYaw);
    puppet.m_6853_(true);
  }

  /** Packets for a departed player are not worth an exception. */
  private void send(Packet<?> packet) {
    // When this check fails, the packet is dropped rather than kept for later.
    if (!viewer.m_9232_()) {
      viewer.f_8906_.m_9829_(packet);
    }
  }

  /**
   * A full turn is 256 steps. 90 gives 64, 270 gives 192, and the byte cast turns 192 into -64,
   * the same as -90.
   */
  private static byte toByteAngle(float angle) {
    return (byte) Mth.m_14143_((angle * 256f) / 360f);
  }
}
