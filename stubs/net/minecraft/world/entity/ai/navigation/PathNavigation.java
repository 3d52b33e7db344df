// Stand-in for Minecraft's PathNavigation (the game is not available here).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Walks a mob to a target in a straight line, one step a tick (movement speed attribute times the
 * speed modifier, in blocks). No pathfinding, no collisions.
 */
public class PathNavigation {

    protected final Mob mob;
    private Vec3 target;
    private double speedModifier;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** Heads for a point; true when there is somewhere to go. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z);
        speedModifier = speed;
        return true;
    }

    /** Heads for where the entity stands now. */
    public boolean m_5624_(Entity entity, double speed) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    public void m_26573_() {
        target = null;
    }

    /** No target left (isDone). */
    public boolean m_26571_() {
        return target == null;
    }

    /** setCanFloat: there is no water to float in here. */
    public void m_7008_(boolean canFloat) {
    }

    /** One step toward the target, facing the way it walks. */
    public void tick() {
        if (target == null) {
            return;
        }
        Vec3 at = mob.m_20182_();
        Vec3 toTarget = target.m_82546_(at);
        double distance = Math.sqrt(toTarget.m_82556_());
        double step = mob.m_21133_(Attributes.f_22279_) * speedModifier;
        if (toTarget.m_165925_() > 1.0E-6) {
            float yaw = (float) Math.toDegrees(Math.atan2(toTarget.z, toTarget.x)) - 90.0F;
            mob.m_146922_(yaw);
            mob.m_5618_(yaw);
        }
        if (distance <= step || step <= 0) {
            mob.walkTo(target);
            target = null;
        } else {
            mob.walkTo(at.m_82549_(toTarget.m_82490_(step / distance)));
        }
    }
}
