// Stand-in for Minecraft's LookControl (the game is not available here).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Turns a mob's head toward a point, at most so many degrees a tick. */
public class LookControl {

    private final Mob mob;
    private Vec3 wanted;
    private float maxYaw;
    private float maxPitch;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** Look at an entity's eyes. */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        double y = entity instanceof LivingEntity ? entity.m_20188_() : entity.m_20186_() + entity.m_20206_() / 2.0;
        setLookAt(entity.m_20185_(), y, entity.m_20189_(), maxYaw, maxPitch);
    }

    /** Look at a point at the default turn speed. */
    public void m_24946_(double x, double y, double z) {
        setLookAt(x, y, z, 10.0F, 40.0F);
    }

    private void setLookAt(double x, double y, double z, float maxYaw, float maxPitch) {
        this.wanted = new Vec3(x, y, z);
        this.maxYaw = maxYaw;
        this.maxPitch = maxPitch;
    }

    /** Turns toward the wanted point once; the wish lasts one tick, as callers renew it. */
    public void tick() {
        if (wanted == null) {
            return;
        }
        double dx = wanted.x - mob.m_20185_();
        double dy = wanted.y - mob.m_20188_();
        double dz = wanted.z - mob.m_20189_();
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        mob.m_5616_(turn(mob.m_6080_(), yaw, maxYaw));
        mob.m_146926_(turn(mob.m_146909_(), pitch, maxPitch));
        wanted = null;
    }

    private static float turn(float from, float to, float max) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, delta));
    }
}
