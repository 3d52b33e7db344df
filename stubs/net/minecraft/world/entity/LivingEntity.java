// Stand-in for Minecraft's LivingEntity (the game is not available here).
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** Something alive: attributes, health, death, head and body turn, sleep. */
public abstract class LivingEntity extends Entity {

    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;
    private boolean dead;
    private float yHeadRot;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) {
            supplier = m_21183_().m_22265_();
        }
        supplier.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        this.health = m_21233_();
    }

    /** What every living thing has (createLivingAttributes). */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22279_);
    }

    /** The attribute's value, or its default when this kind has none. */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? attribute.m_22082_() : instance.m_22135_();
    }

    // --- health and death --------------------------------------------------

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /** Immune to this damage (isInvulnerableTo). */
    public boolean m_6673_(DamageSource source) {
        return m_20147_() && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    /** Takes damage; true when it was taken. Dies when health reaches 0. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_6673_(source) || dead || m_21224_()) {
            return false;
        }
        m_21153_(health - amount);
        // Its hurt sound reaches the players near; one hurt hears its own on its client.
        m_9236_().m_6263_(this instanceof net.minecraft.world.entity.player.Player self ? self : null,
                m_20185_(), m_20186_(), m_20189_(), SoundEvent.m_262824_(new ResourceLocation(
                        this instanceof net.minecraft.world.entity.player.Player ? "entity.player.hurt" : "entity.generic.hurt")),
                m_5720_(), 1.0F, 1.0F);
        if (m_21224_()) {
            m_6667_(source);
        }
        return true;
    }

    /** Dies: posts LivingDeathEvent (cancelled: lives on at what health it has); a mob is then removed. */
    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        health = 0.0F;
        if (!(this instanceof net.minecraft.world.entity.player.Player)) {
            m_146870_();
        }
    }

    // --- turning -----------------------------------------------------------

    @Override
    public float m_6080_() {
        return yHeadRot;
    }

    @Override
    public void m_5616_(float headYaw) {
        this.yHeadRot = headYaw;
    }

    /** The body's facing is the entity's yaw here. */
    @Override
    public void m_5618_(float bodyYaw) {
        m_146922_(bodyYaw);
    }

    /** A straight clear line from eyes to eyes, within 128 blocks. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        if (from.m_82554_(to) > 128.0) {
            return false;
        }
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    public boolean m_203441_(FluidState fluid) {
        return false;
    }

    // --- sleep -------------------------------------------------------------

    public boolean m_5803_() {
        return sleepingPos != null;
    }

    public boolean isSleeping() {
        return m_5803_();
    }

    public void startSleeping(BlockPos bed) {
        this.sleepingPos = bed;
    }

    public void stopSleeping() {
        this.sleepingPos = null;
    }

    // --- ticking and saving ------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && m_6084_()) {
            serverAiStep();
        }
    }

    /** The server-side thinking of one tick. */
    protected void serverAiStep() {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("Health", health);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Health")) {
            health = (float) tag.m_128459_("Health");
        }
    }
}
