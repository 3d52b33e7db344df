// Stand-in for Minecraft's Mob (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

/** A living thing with goals, a navigation and a look control, ticked on the server. */
public abstract class Mob extends LivingEntity {

    /** The goals (goalSelector). */
    protected final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation;
    private final LookControl lookControl;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new GroundPathNavigation(this);
        this.lookControl = new LookControl(this);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    /** createMobAttributes. */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0);
    }

    /** Adds the goals (registerGoals); called once from the constructor on the server. */
    protected void m_8099_() {
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    public void m_21530_() {
        persistenceRequired = true;
    }

    /** setPathfindingMalus: the straight-line walk weighs no block types. */
    public void m_21441_(BlockPathTypes type, float malus) {
    }

    /** May it despawn at this distance from the nearest player (removeWhenFarAway). */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    @Override
    protected void serverAiStep() {
        checkDespawn();
        if (m_213877_()) {
            return;
        }
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
    }

    /** Far from every player (over 128 blocks) and not persistent: it goes. */
    private void checkDespawn() {
        if (persistenceRequired) {
            return;
        }
        Entity nearest = m_9236_().m_45930_(this, -1.0);
        if (nearest != null) {
            double distanceSqr = m_20280_(nearest);
            if (distanceSqr > 128.0 * 128.0 && m_6785_(distanceSqr)) {
                m_146870_();
            }
        }
    }
}
