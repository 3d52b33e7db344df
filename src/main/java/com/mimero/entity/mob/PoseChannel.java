/*
 * Holds the observer's synced pose as one byte. define seeds it with IDLE, write stores the pose's
 * ordinal, and read turns the byte back into a pose, falling back to IDLE.
 */
package com.mimero.entity.mob;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

/** The synced pose accessor, read on the server and the client alike. */
final class PoseChannel {

    /**
     * The accessor must be defined in the observer's synced data before read or write uses it.
     */
    private static final EntityDataAccessor<Byte> POSE =
            SynchedEntityData.m_135353_(Observer.class, EntityDataSerializers.f_135027_);

    private PoseChannel() {}

    static void define(final SynchedEntityData data) {
        data.m_135372_(POSE, ObserverPose.IDLE.id());
    }

    static ObserverPose read(final SynchedEntityData data) {
        // byId maps any out-of-range byte, such as 9 or -1, to IDLE.
        return ObserverPose.byId(data.m_135370_(POSE));
    }

    static void write(final SynchedEntityData data, final ObserverPose pose) {
        data.m_135381_(POSE, pose.id());
    }
}
