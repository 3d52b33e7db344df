/*
 * Keeps one player's observer profile in memory and converts it to and from a CompoundTag.
 * Metrics, flags and first memories live in enum-keyed collections that start empty, so absent
 * entries read as zero, false or empty. Stage and its tick count change together through advanceTo
 * and addTicksInStage. The event memory, habits and pending queue are owned objects that the
 * accessors hand out directly and that save and load their own tags. serializeNBT writes every
 * part under the KEY_ constants, and deserializeNBT reads the same keys back after clearing the
 * enum-keyed collections.
 */
package com.mimero.profile;

import com.mimero.engine.EventMemory;
import com.mimero.engine.PendingEventQueue;
import com.mimero.stage.Stage;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.INBTSerializable;

import org.jetbrains.annotations.Nullable;

/**
 * The default {@link ObserverProfile}. Held as a capability on the player, serialised into the
 * player's persisted NBT.
 */
public final class PlayerObserverProfile implements ObserverProfile, INBTSerializable<CompoundTag> {

    private static final String KEY_METRICS = "metrics";
    private static final String KEY_FLAGS = "flags";
    private static final String KEY_STAGE = "stage";
    private static final String KEY_TICKS_IN_STAGE = "ticks_in_stage";
    private static final String KEY_EVENT_MEMORY = "event_memory";
    private static final String KEY_HABITS = "habits";
    private static final String KEY_PENDING = "pending_events";
    private static final String KEY_FIRSTS = "firsts";
    private static final String KEY_GALLERY_MIN = "gallery_min";
    private static final String KEY_GALLERY_MAX = "gallery_max";

    /**
     * A metric with no entry reads as 0 through metric, so only metrics that were ever added are
     * stored and saved.
     */
    private final Map<ProfileMetric, Double> metrics = new EnumMap<>(ProfileMetric.class);
    private final EnumSet<ProfileFlag> flags = EnumSet.noneOf(ProfileFlag.class);
    private final Map<GalleryMemory, ResourceLocation> firsts = new EnumMap<>(GalleryMemory.class);
    private final EventMemory eventMemory = new EventMemory();
    private final HabitMemory habits = new HabitMemory();
    private final PendingEventQueue pendingEvents = new PendingEventQueue();
    /**
     * A new profile starts at NORMALITY with zero ticks, and deserializeNBT replaces both.
     */
    private Stage stage = Stage.NORMALITY;
    private long ticksInStage;
    /**
     * The gallery exists only when both corners are set; rememberGallery sets them together, while
     * deserializeNBT reads each from its own key.
     */
    private @Nullable BlockPos galleryMin;
    private @Nullable BlockPos galleryMax;

    @Override
    public double metric(ProfileMetric metric) {
        return metrics.getOrDefault(Objects.requireNonNull(metric, "metric"), 0d);
    }

    @Override
    public void addMetric(ProfileMetric metric, double amount) {
        // Sums onto the stored value and treats a missing one as the starting point: adding 1.0
        // twice to an unseen metric leaves 2.0. Negative amounts are summed as well.
        metrics.merge(Objects.requireNonNull(metric, "metric"), amount, Double::sum);
    }

    @Override
    public boolean flag(ProfileFlag flag) {
        return flags.contains(Objects.requireNonNull(flag, "flag"));
    }

    @Override
    public void setFlag(ProfileFlag flag, boolean value) {
        Objects.requireNonNull(flag, "flag");
        if (value) {
            flags.add(flag);
        } else {
            flags.remove(flag);
        }
    }

    @Override
    public Stage stage() {
        return stage;
    }

    @Override
    public void advanceTo(Stage stage) {
        this.stage = Objects.requireNonNull(stage, "stage");
        // Entering any stage, including the current one, restarts the count, so a caller that
        // wants to keep ticks must add them after this call.
        this.ticksInStage = 0L;
    }

    @Override
    public long ticksInStage() {
        return ticksInStage;
    }

    @Override
    public void addTicksInStage(long ticks) {
        // Zero and negative amounts are ignored, so only advanceTo or deserializeNBT can lower the
        // count.
        if (ticks > 0) {
            ticksInStage += ticks;
        }
    }

    @Override
    public Optional<ResourceLocation> memory(GalleryMemory memory) {
        return Optional.ofNullable(firsts.get(Objects.requireNonNull(memory, "memory")));
    }

    @Override
    public void rememberFirst(GalleryMemory memory, ResourceLocation block) {
        Objects.requireNonNull(memory, "memory");
        Objects.requireNonNull(block, "block");
        firsts.putIfAbsent(memory, block); // a gallery remembers the first, not every
    }

    @Override
    public Optional<AABB> gallery() {
        // The box is rebuilt from the two stored positions on every call, so each call returns a
        // new AABB.
        if (galleryMin == null || galleryMax == null) {
            return Optional.empty();
        }
        return Optional.of(new AABB(galleryMin.m_123341_(), galleryMin.m_123342_(), galleryMin.m_123343_(),
                galleryMax.m_123341_(), galleryMax.m_123342_(), galleryMax.m_123343_()));
    }

    @Override
    public void rememberGallery(AABB bounds) {
        Objects.requireNonNull(bounds, "bounds");
        // The bounds are kept as two block positions instead of the box itself, and these
        // positions are what serializeNBT stores.
        galleryMin = BlockPos.m_274561_(bounds.f_82288_, bounds.f_82289_, bounds.f_82290_);
        galleryMax = BlockPos.m_274561_(bounds.f_82291_, bounds.f_82292_, bounds.f_82293_);
    }

    @Override
    public HabitMemory habits() {
        return habits;
    }

    @Override
    public EventMemory eventMemory() {
        return eventMemory;
    }

    @Override
    public PendingEventQueue pendingEvents() {
        return pendingEvents;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        CompoundTag metricsTag = new CompoundTag();
        for (Map.Entry<ProfileMetric, Double> entry : metrics.entrySet()) {
            metricsTag.m_128347_(entry.getKey().name(), entry.getValue());
        }
        tag.m_128365_(KEY_METRICS, metricsTag);

        CompoundTag flagsTag = new CompoundTag();
        for (ProfileFlag flag : flags) {
            flagsTag.m_128379_(flag.name(), true);
        }
        tag.m_128365_(KEY_FLAGS, flagsTag);

        CompoundTag firstsTag = new CompoundTag();
        for (Map.Entry<GalleryMemory, ResourceLocation> entry : firsts.entrySet()) {
            firstsTag.m_128359_(entry.getKey().name(), entry.getValue().toString());
        }
        tag.m_128365_(KEY_FIRSTS, firstsTag);
        // The corners are written only as a pair. If either is missing, neither key is written,
        // and loading then leaves both null.
        if (galleryMin != null && galleryMax != null) {
            tag.m_128356_(KEY_GALLERY_MIN, galleryMin.m_121878_());
            tag.m_128356_(KEY_GALLERY_MAX, galleryMax.m_121878_());
        }

        tag.m_128359_(KEY_STAGE, stage.name());
        tag.m_128356_(KEY_TICKS_IN_STAGE, ticksInStage);
        tag.m_128365_(KEY_EVENT_MEMORY, eventMemory.save());
        tag.m_128365_(KEY_HABITS, habits.save());
        tag.m_128365_(KEY_PENDING, pendingEvents.save());
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        // Clearing first means entries absent from the tag do not survive from before the load.
        metrics.clear();
        flags.clear();
        firsts.clear();

        CompoundTag firstsTag = tag.m_128469_(KEY_FIRSTS);
        // Only names of current GalleryMemory constants are looked up, so unknown keys in the tag
        // are ignored. Empty strings and values that give no location are skipped.
        for (GalleryMemory memory : GalleryMemory.values()) {
            String written = firstsTag.m_128461_(memory.name());
            if (!written.isEmpty()) {
                ResourceLocation block = ResourceLocation.m_135820_(written);
                if (block != null) {
                    firsts.put(memory, block);
                }
            }
        }

        CompoundTag metricsTag = tag.m_128469_(KEY_METRICS);
        for (ProfileMetric metric : ProfileMetric.values()) {
            // A metric is restored only when its key is present, which keeps the rule that an
            // absent metric means zero.
            if (metricsTag.m_128441_(metric.name())) {
                metrics.put(metric, metricsTag.m_128459_(metric.name()));
            }
        }

        CompoundTag flagsTag = tag.m_128469_(KEY_FLAGS);
        for (ProfileFlag flag : ProfileFlag.values()) {
            // Only entries that read as true set a flag, and serializeNBT writes only set flags,
            // each as true.
            if (flagsTag.m_128471_(flag.name())) {
                flags.add(flag);
            }
        }

        galleryMin = tag.m_128441_(KEY_GALLERY_MIN)
                ? BlockPos.m_122022_(tag.m_128454_(KEY_GALLERY_MIN)) : null;
        galleryMax = tag.m_128441_(KEY_GALLERY_MAX)
                ? BlockPos.m_122022_(tag.m_128454_(KEY_GALLERY_MAX)) : null;

        // Stage and tick count are assigned directly. Bypassing advanceTo keeps the saved count
        // from being reset.
        stage = Stage.byName(tag.m_128461_(KEY_STAGE));
        ticksInStage = tag.m_128454_(KEY_TICKS_IN_STAGE);
        eventMemory.load(tag.m_128469_(KEY_EVENT_MEMORY));
        habits.load(tag.m_128469_(KEY_HABITS));
        // The queue is loaded only when its key is present; otherwise it keeps its current
        // contents. The event memory and habits, by contrast, load from whatever the tag yields.
        if (tag.m_128441_(KEY_PENDING)) {
            pendingEvents.load(tag.m_128423_(KEY_PENDING));
        }
    }
}
