// Stand-in for Minecraft's Entity (the game is not available here).
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

/** A thing in a level: id, uuid, position, rotation, flags, synced data, saved data, capabilities. */
public abstract class Entity extends CapabilityProvider<Entity> {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    /** Synced data (entityData). */
    protected final SynchedEntityData f_19804_;
    /** Ticks lived (tickCount). */
    public int f_19797_;
    /** Passes through blocks (noPhysics). */
    public boolean f_19794_;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean onGround;
    private boolean removed;
    private boolean silent;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean invisible;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        gatherCapabilities();
    }

    /** Declares the synced values (defineSynchedData). */
    protected void m_8097_() {
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return m_20148_();
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    /** The level it is in. */
    public Level m_9236_() {
        return level;
    }

    /** Moves it to another level's bookkeeping (the level lists are kept by the level). */
    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel server ? server.m_7654_() : null;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public RandomSource m_217043_() {
        return random;
    }

    // --- position and rotation ---------------------------------------------

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public Vec3 position() {
        return m_20182_();
    }

    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    public int m_146904_() {
        return (int) Math.floor(y);
    }

    /** Sets the position (setPos). */
    public void m_6034_(double x, double y, double z) {
        // Only stores the coordinates, unlike Minecraft's setPos, which also updates the cached
        // block and chunk position and rebuilds the bounding box; here both are worked out from x,
        // y and z on each call.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Walks to a spot: sets the position and plays a step when it enters a new block on the ground. */
    public void walkTo(Vec3 to) {
        BlockPos before = m_20183_();
        m_6034_(to.x, to.y, to.z);
        BlockPos now = m_20183_();
        if (!now.equals(before) && level != null) {
            BlockPos below = now.m_7495_();
            m_7355_(below, level.m_8055_(below));
        }
    }

    /** Places it with a rotation (moveTo). */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        this.yRot = yaw;
        this.xRot = pitch;
        m_5616_(yaw);
    }

    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        m_7678_(x, y, z, yaw, pitch);
    }

    public void teleportTo(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public float m_146908_() {
        return yRot;
    }

    public float getYRot() {
        return m_146908_();
    }

    public float m_146909_() {
        return xRot;
    }

    public float getXRot() {
        return m_146909_();
    }

    public void m_146922_(float yaw) {
        this.yRot = yaw;
    }

    public void m_146926_(float pitch) {
        this.xRot = pitch;
    }

    /** Head yaw; only living things turn a head, so this is the body yaw here. */
    public float m_6080_() {
        // Minecraft's Entity returns 0 here, and only LivingEntity's override gives a head yaw.
        return yRot;
    }

    public void m_5616_(float headYaw) {
    }

    public void m_5618_(float bodyYaw) {
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }


    /** Direction of sight from pitch and yaw. */
    public Vec3 m_20252_(float partialTick) {
        // partialTick is ignored because no previous rotation is kept, so the vector is never
        // interpolated as it is in Minecraft.
        double pitch = Math.toRadians(m_146909_());
        double yaw = Math.toRadians(-m_6080_());
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    // --- size and eyes -----------------------------------------------------

    public float m_20206_() {
        return type.m_20679_();
    }

    public float m_20205_() {
        return type.m_20678_();
    }

    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    public double m_20188_() {
        return y + m_20192_();
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public Vec3 getEyePosition() {
        return m_146892_();
    }

    public AABB m_20191_() {
        double half = m_20205_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    public double m_20238_(Vec3 at) {
        return m_20275_(at.x, at.y, at.z);
    }

    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox;
        double dy = y - oy;
        double dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    // --- flags -------------------------------------------------------------

    public void m_20225_(boolean silent) {
        this.silent = silent;
    }


    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }


    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    /** setMaxUpStep: the walk here has no collisions, so no step height. */
    public void m_274367_(float step) {
    }


    /** Riding is not modelled, so nothing is ever a passenger. */
    public boolean isPassenger() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_6052_() {
        return false;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public Component m_7755_() {
        // No custom name is kept, so this is always the type's translatable name; Minecraft
        // returns the custom name when one is set.
        return Component.m_237115_(type.m_20675_());
    }

    /** Called with the block below when it walks into a new block (playStepSound). */
    protected void m_7355_(BlockPos pos, BlockState block) {
    }

    // --- life --------------------------------------------------------------

    /** One game tick. */
    public void m_8119_() {
        // Only counts ticks, unlike Minecraft's tick, which also runs baseTick for fire, fluids,
        // portals and similar upkeep.
        f_19797_++;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean isAlive() {
        return m_6084_();
    }

    public boolean m_213877_() {
        return removed;
    }

    /** Takes it out of the world (discard); the level drops removed entities. */
    public void m_146870_() {
        if (removed) {
            return;
        }
        removed = true;
        invalidateCaps();
        if (level != null) {
            level.removeEntity(this);
        }
    }

    // --- saved data --------------------------------------------------------

    /** Forge's per-entity data, saved with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** Writes the entity to the tag (saveWithoutId). */
    public CompoundTag m_20240_(CompoundTag tag) {
        // The keys differ from Minecraft, which writes the UUID as an int array and position and
        // rotation as Pos and Rotation lists, and also saves motion, on-ground and other state not
        // written here.
        tag.m_128359_("UUID", uuid.toString());
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128347_("Yaw", yRot);
        tag.m_128347_("Pitch", xRot);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        tag.m_128379_("NoGravity", noGravity);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData);
        }
        CompoundTag caps = serializeCaps();
        if (caps != null) {
            tag.m_128365_("ForgeCaps", caps);
        }
        m_7380_(tag);
        return tag;
    }

    /** Reads what m_20240_ wrote (load). */
    public void m_20258_(CompoundTag tag) {
        if (tag.m_128441_("UUID")) {
            uuid = UUID.fromString(tag.m_128461_("UUID"));
        }
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"),
                (float) tag.m_128459_("Yaw"), (float) tag.m_128459_("Pitch"));
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData");
        }
        if (tag.m_128441_("ForgeCaps")) {
            deserializeCaps(tag.m_128469_("ForgeCaps"));
        }
        m_7378_(tag);
    }

    /** Subclass data (addAdditionalSaveData). */
    public void m_7380_(CompoundTag tag) {
    }

    /** Subclass data (readAdditionalSaveData). */
    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return m_7755_().getString() + "#" + id + String.format(" (%.1f, %.1f, %.1f)", x, y, z);
    }
}
