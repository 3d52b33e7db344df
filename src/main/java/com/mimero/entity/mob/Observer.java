package com.mimero.entity.mob;

import com.mimero.ai.ObserverBrain;
import com.mimero.config.AiConfig;
import com.mimero.config.AnimationConfig;
import com.mimero.entity.ai.ObserverBrainGoal;
import com.mimero.hunt.Hunt;
import com.mimero.sighting.Approach;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The watcher. Its behavior comes from the {@link ObserverBrain} reading the player's
 * profile, or from a scripted exhibit, vigil, glimpse, approach or hunt; its motion
 * is animated with GeckoLib, and its footsteps go through {@link AnimationConfig}.
 */
public final class Observer extends PathfinderMob implements GeoEntity {

    /**
     * NBT key for the exhibit flag. Renaming it makes saved exhibits load as ordinary observers.
     */
    private static final String KEY_EXHIBIT = "observer_exhibit";
    /** How far a hunting Observer looks for its quarry before giving up. */
    private static final double HUNT_RANGE = 128.0;

    private final AiConfig config;
    private final AnimationConfig animation;
    private final StepSounds steps = new StepSounds();
    private ObserverBrain brain;
    private long behaviorStartTick;
    /**
     * Created in the field initializer, before the constructor body runs.
     */
    private final AnimatableInstanceCache animations = GeckoLibUtil.createInstanceCache(this);
    /** Non-null while an approach is running. */
    private Approach approach;
    /** Non-null while a glimpse is running. */
    private Glimpse glimpse;
    /** Ticks left in a vigil; not positive when there is none. See {@link #beginVigil(int)}. */
    private int vigilTicksLeft = -1;
    private boolean exhibit;
    /** Non-null while it is hunting a player. */
    private Hunt hunt;

    public Observer(
            EntityType<? extends Observer> type,
            Level level,
            AiConfig config,
            AnimationConfig animation) {
        super(type, level);
        this.config = Objects.requireNonNull(config, "config");
        this.animation = Objects.requireNonNull(animation, "animation");
        m_21530_();
        m_20331_(true);
        m_274367_(1.25F);
        m_21573_().m_7008_(false);
        // Water costs nothing to path through.
        m_21441_(BlockPathTypes.WATER, 0.0F);
        m_21441_(BlockPathTypes.WATER_BORDER, 0.0F);
        // These options apply only when the navigation is ground-based; any other navigation is
        // left as is.
        if (m_21573_() instanceof GroundPathNavigation ground) {
            ground.m_26477_(true);
            ground.m_148214_(true);
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    /** It stands on water rather than sinking into it. */
    @Override
    public boolean m_203441_(FluidState fluid) {
        return fluid.m_205070_(FluidTags.f_13131_);
    }

    @Override
    protected void m_8099_() {
        // The brain goal is its only goal.
        this.f_21345_.m_25352_(1, new ObserverBrainGoal(this));
    }

    public AiConfig config() {
        return config;
    }

    public AnimationConfig animation() {
        return animation;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState block) {
        // Footsteps are only recorded here; steps.tick in m_8119_ runs them each server tick.
        this.steps.record(this, pos, block, this.animation);
    }

    /**
     * Created lazily on first use. It is not written to NBT, so a reload starts with a fresh
     * brain.
     */
    public ObserverBrain brain() {
        if (brain == null) {
            brain = new ObserverBrain();
        }
        return brain;
    }

    /** Records the game time at which the current behavior started. */
    public void markBehaviorStart(long gameTime) {
        behaviorStartTick = gameTime;
    }

    public long behaviorStartTick() {
        return behaviorStartTick;
    }

    /** Begin a fleeting glimpse: it stands for up to {@code ticks}, then vanishes. */
    public void beginSighting(int ticks) {
        // Replaces any running glimpse, restarting its countdown and noticed count.
        glimpse = new Glimpse(ticks);
    }

    /** Turn it into a standing exhibit; this is saved with the entity. */
    public void becomeExhibit() {
        exhibit = true;
    }

    public boolean isExhibit() {
        return exhibit;
    }

    /** Begin a hunt; it runs each tick until it ends, then the Observer vanishes. */
    public void beginHunt(Hunt hunt) {
        this.hunt = hunt;
    }

    /** Begin an approach; the Observer vanishes once the approach finishes. */
    public void beginApproach(Approach approach) {
        this.approach = approach;
    }

    public boolean isApproaching() {
        return approach != null;
    }

    public boolean isSighting() {
        return glimpse != null;
    }

    public boolean isHunting() {
        return hunt != null;
    }

    /**
     * Hold position and face the player for {@code ticks}, then despawn.
     */
    public void beginVigil(int ticks) {
        // Clamped to 1, so a vigil of zero ticks still lasts one tick.
        vigilTicksLeft = Math.max(1, ticks);
    }

    public boolean isVigil() {
        return vigilTicksLeft > 0;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                ObserverAnimation.body(this),
                ObserverAnimation.arrival(this),
                ObserverAnimation.gestures(this));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animations;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        PoseChannel.define(this.f_19804_);
    }

    /** The synced pose — readable on server and client alike. */
    public ObserverPose poseState() {
        return PoseChannel.read(this.f_19804_);
    }

    public void setPoseState(ObserverPose pose) {
        PoseChannel.write(this.f_19804_, pose);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Client copies stop here. Every state machine runs on the server, and the pose reaches
        // clients through synced data.
        if (m_9236_().f_46443_) {
            return;
        }
        steps.tick(this);
        // While exhibited, on a vigil, a glimpse or an approach, it holds the matching pose
        // and turns its head toward the nearest player; otherwise an active hunt runs.
        // Approach, vigil and glimpse each discard the entity once they finish.
        if (this.exhibit || this.vigilTicksLeft > 0 || this.glimpse != null || this.approach != null) {
            setPoseState(standingMode());
            HeadWatch.follow(this);
        } else if (this.hunt != null) {
            runHunt();
            return;
        }
        // Each active state advances this tick unless an earlier one in this chain finishes first.
        // An exhibit never ends here and stays until removed.
        if (this.approach != null && this.approach.tick(this)) {
            this.approach = null;
            m_146870_();
        } else if (this.vigilTicksLeft > 0 && --this.vigilTicksLeft <= 0) {
            m_146870_();
        } else if (this.glimpse != null && this.glimpse.tick(this)) {
            this.glimpse = null;
            m_146870_();
        }
    }

    /** The pose for whichever standing state is active. */
    private ObserverPose standingMode() {
        // When several states are set at once, exhibit beats vigil, vigil beats approach, and
        // approach beats glimpse.
        if (this.exhibit) {
            return ObserverPose.EXHIBIT;
        }
        if (this.vigilTicksLeft > 0) {
            return ObserverPose.LOOKING_IN;
        }
        return this.approach != null ? ObserverPose.APPROACHING : ObserverPose.SIGHTING;
    }

    private void runHunt() {
        final var quarry = m_9236_().m_45930_(this, HUNT_RANGE);
        // A missing quarry or a finished hunt both end it. stop() is always called before the
        // reference is cleared.
        if (quarry == null || this.hunt.tick(this, quarry)) {
            this.hunt.stop();
            this.hunt = null;
            m_146870_(); // vanishes once the hunt ends or no player is in range
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_(KEY_EXHIBIT, this.exhibit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without the key loads as not an exhibit.
        this.exhibit = tag.m_128471_(KEY_EXHIBIT);
    }

    // --- Immunity overrides -----------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only damage carrying this tag gets through; everything else is ignored.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return super.m_6469_(source, amount);
        }
        return false;
    }

    @Override
    public boolean m_6094_() {
        // It cannot be pushed.
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Never despawns for distance.
        return false;
    }
}
