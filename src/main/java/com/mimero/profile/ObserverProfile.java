package com.mimero.profile;

import com.mimero.engine.EventMemory;
import com.mimero.engine.PendingEventQueue;
import com.mimero.stage.Stage;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;

/**
 * Everything the Observer knows about one player.
 */
public interface ObserverProfile {

    /** Current value of {@code metric}. */
    double metric(ProfileMetric metric);

    /** Bumps {@code metric} by {@code amount}. */
    void addMetric(ProfileMetric metric, double amount);

    /** Whether {@code flag} is set. */
    boolean flag(ProfileFlag flag);

    /** Sets or clears {@code flag}. */
    void setFlag(ProfileFlag flag, boolean value);

    /** The stage currently inferred for this player. */
    Stage stage();

    /** Advances to {@code next}. */
    void advanceTo(Stage next);

    /** Ticks spent in the current stage. */
    long ticksInStage();

    /** Adds {@code ticks} to the current-stage dwell counter. */
    void addTicksInStage(long ticks);

    /** The gallery snapshot for {@code memory}, or empty if it has not happened. */
    Optional<ResourceLocation> memory(GalleryMemory memory);

    /** Records the first occurrence of {@code memory}. */
    void rememberFirst(GalleryMemory memory, ResourceLocation snapshot);

    /** The gallery bounds, or empty if nothing has been gathered. */
    Optional<AABB> gallery();

    /** Remembers the gallery bounds. */
    void rememberGallery(AABB bounds);

    /** Where this player is known to keep doors, containers and mines — seen, not told. */
    HabitMemory habits();

    /** The observation memory of this player. */
    EventMemory eventMemory();

    /** The queue of utterances waiting for their conditions. */
    PendingEventQueue pendingEvents();
}
