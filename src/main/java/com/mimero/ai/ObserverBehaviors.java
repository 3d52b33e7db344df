package com.mimero.ai;

import com.mimero.Curator;
import com.mimero.ai.behavior.CircleAroundPlayerBehavior;
import com.mimero.ai.behavior.DoNothingBehavior;
import com.mimero.ai.behavior.FakeLeaveBehavior;
import com.mimero.ai.behavior.FollowAtLongDistanceBehavior;
import com.mimero.ai.behavior.LeaveAreaBehavior;
import com.mimero.ai.behavior.LoseInterestBehavior;
import com.mimero.ai.behavior.MoveCloserBehavior;
import com.mimero.ai.behavior.ObserveFromDistanceBehavior;
import com.mimero.ai.behavior.ObserveWhileMiningBehavior;
import com.mimero.ai.behavior.ObserveWhileSleepingBehavior;
import com.mimero.ai.behavior.PeekAroundCornerBehavior;
import com.mimero.ai.behavior.ReachPlayerDestinationBehavior;
import com.mimero.ai.behavior.StayStillBehavior;
import com.mimero.ai.behavior.VanishBehavior;
import com.mimero.ai.behavior.WaitAtHabitBehavior;
import com.mimero.ai.behavior.WatchFromCoverBehavior;
import com.mimero.ai.behavior.WatchFromHighGroundBehavior;
import com.mimero.config.AiConfig;
import com.mimero.profile.HabitKind;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.resources.ResourceLocation;

/**
 * All built-in {@link ObserverBehavior}s, registered in one place.
 *
 * <p>To add a behaviour, write a class implementing {@link ObserverBehavior} and append a single
 * {@link #register} call in {@link #bootstrap()}. Keeping registration here — rather than in the
 * behaviours themselves — means there is exactly one file to edit.
 */
public final class ObserverBehaviors {

    /**
     * CopyOnWriteArrayList lets the brain iterate while something registers, without
     * ConcurrentModificationException. Each add copies the backing array, which is cheap here
     * because registration is rare.
     */
    private static final List<ObserverBehavior> REGISTRY = new CopyOnWriteArrayList<>();

    private ObserverBehaviors() {
    }

    /** Adds a behaviour. Later-registered behaviours are sampled alongside earlier ones. */
    public static void register(ObserverBehavior behaviour) {
        // There is no duplicate check. Registering the same behaviour twice gives it two entries
        // in the weighted draw, which roughly doubles its odds.
        REGISTRY.add(behaviour);
    }

    /** Every registered behaviour, in registration order. */
    public static List<ObserverBehavior> all() {
        // This is the live registry, not a copy. Anything added to it becomes selectable.
        return REGISTRY;
    }

    /** Registers the shipped behaviours. Does nothing if any behaviour is already registered. */
    public static void bootstrap() {
        // This guard makes repeated bootstrap calls harmless. It also means a register call made
        // before bootstrap suppresses every shipped behaviour.
        if (!REGISTRY.isEmpty()) {
            return;
        }
        // Registration order is also the order of the weighted scan. The last entry is the
        // fallback pick when rounding leaves the roll above zero.
        register(new ObserveFromDistanceBehavior());
        register(new MoveCloserBehavior());
        register(new LeaveAreaBehavior());
        register(new StayStillBehavior());
        register(new DoNothingBehavior());
        register(new VanishBehavior());
        register(new CircleAroundPlayerBehavior());
        register(new FollowAtLongDistanceBehavior());
        register(new LoseInterestBehavior());
        register(new ObserveWhileSleepingBehavior());
        register(new ObserveWhileMiningBehavior());
        register(new ReachPlayerDestinationBehavior());
        register(new WatchFromCoverBehavior());
        register(new WatchFromHighGroundBehavior());
        register(new FakeLeaveBehavior());
        register(new PeekAroundCornerBehavior());
        // The habit-revisiting behaviours: waiting at the player's door and above their mine.
        register(new WaitAtHabitBehavior(HabitKind.DOOR,
                new ResourceLocation(Curator.MOD_ID, "wait_at_their_door"), AiConfig::habitDoorUses));
        register(new WaitAtHabitBehavior(HabitKind.MINE,
                new ResourceLocation(Curator.MOD_ID, "wait_above_their_mine"), AiConfig::habitMineUses));
    }
}
