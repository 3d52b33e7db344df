/*
 * A mob whose displayed name comes from one synced string, set through setWho and read back
 * through who(). The constructor sets four flags on every mimic, and the overrides refuse every
 * damage source, refuse pushing and refuse despawning for distance.
 */
package com.mimero.entity.mob;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/**
 * A still figure shown under a synced name.
 *
 * <p>It has no gravity, no physics, makes no sound, is invulnerable, takes no damage,
 * cannot be pushed and never despawns for distance.
 */
public final class Mimic extends Mob {

    /**
     * The accessor is keyed to Mimic with the string serializer, so the name set on the server is
     * synced to clients.
     */
    private static final EntityDataAccessor<String> DATA_WHO =
            SynchedEntityData.m_135353_(Mimic.class, EntityDataSerializers.f_135030_);

    public Mimic(EntityType<? extends Mimic> type, Level level) {
        super(type, level);
        m_20242_(true);
        this.f_19794_ = true;
        m_20225_(true);
        m_20331_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The entry starts as an empty string, so who() returns a value even before setWho has
        // been called.
        this.f_19804_.m_135372_(DATA_WHO, "");
    }

    public String who() {
        return this.f_19804_.m_135370_(DATA_WHO);
    }

    public void setWho(String name) {
        this.f_19804_.m_135381_(DATA_WHO, name);
    }

    @Override
    public Component m_7755_() {
        // The name is wrapped as literal text, so who() is shown as written and not looked up as a
        // translation key.
        return Component.m_237113_(who());
    }

    @Override
    public boolean m_6052_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every damage source is rejected here, whatever its tags.
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }
}
