package com.mimero.entity.mob;

import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * The observer's GeckoLib controllers: a pose-driven {@code body} loop, an
 * {@code arrival} layer that plays while the pose is {@link ObserverPose#ENTERING},
 * and a {@code gestures} layer of triggerable one-shots (knock, caught, lurch).
 */
public final class ObserverAnimation {

    /** Body blend, in ticks. */
    private static final int BLEND = 8;
    /** Gesture blend, in ticks. */
    private static final int GESTURE_BLEND = 4;
    /** Gesture controller name. */
    public static final String GESTURES = "gestures";
    /**
     * Must match the triggerableAnim key below; callers trigger it through the GESTURES
     * controller.
     */
    public static final String LURCH = "lurch";
    /** Arrival layer transition length: zero, a hard cut. */
    private static final int CUT = 0;

    /**
     * Each animation id must match a name in the observer's animation file, or that pose plays
     * nothing.
     */
    private static final RawAnimation IDLE = RawAnimation.begin()
            .thenLoop("animation.observer.idle");
    private static final RawAnimation WALK = RawAnimation.begin()
            .thenLoop("animation.observer.walk");
    private static final RawAnimation STANDING = RawAnimation.begin()
            .thenLoop("animation.observer.standing");
    private static final RawAnimation STALKING = RawAnimation.begin()
            .thenLoop("animation.observer.stalking");
    private static final RawAnimation EXHIBIT = RawAnimation.begin()
            .thenLoop("animation.observer.exhibit");
    private static final RawAnimation LOOKING_IN = RawAnimation.begin()
            .thenLoop("animation.observer.looking_in");
    /**
     * Holds its last frame until the pose leaves ENTERING, when the arrival layer stops.
     */
    private static final RawAnimation ENTERING = RawAnimation.begin()
            .thenPlayAndHold("animation.observer.entering");
    private static final RawAnimation KNOCK = RawAnimation.begin()
            .thenPlay("animation.observer.knock");
    private static final RawAnimation LURCH_ANIM = RawAnimation.begin()
            .thenPlay("animation.observer.lurch");
    /** Held on its last frame. */
    private static final RawAnimation CAUGHT = RawAnimation.begin()
            .thenPlayAndHold("animation.observer.caught");
    private static final RawAnimation SIGHTING = RawAnimation.begin()
            .thenLoop("animation.observer.sighting");
    private static final RawAnimation APPROACHING = RawAnimation.begin()
            .thenLoop("animation.observer.approach");

    private ObserverAnimation() {}

    /**
     * The base loop, chosen by pose; with no special pose it walks while moving and idles otherwise.
     */
    public static AnimationController<Observer> body(Observer observer) {
        // The controller name "body" identifies this layer; the other layers must use different
        // names.
        return new AnimationController<>(observer, "body", BLEND, ObserverAnimation::choose);
    }

    /** The gesture layer: silent until a knock, caught or lurch is triggered. */
    public static AnimationController<Observer> gestures(Observer observer) {
        // The predicate always stops, so this layer plays only an animation explicitly triggered
        // by name.
        return new AnimationController<>(observer, GESTURES, GESTURE_BLEND, state -> PlayState.STOP)
                .triggerableAnim("knock", KNOCK)
                .triggerableAnim("caught", CAUGHT)
                .triggerableAnim("lurch", LURCH_ANIM);
    }

    /**
     * Plays the entering animation while the pose is {@link ObserverPose#ENTERING}.
     */
    public static AnimationController<Observer> arrival(Observer observer) {
        return new AnimationController<>(observer, "arrival", CUT, state -> {
            // Reads the synced pose, so the same check works on the client, where the animation
            // runs.
            return state.getAnimatable().poseState() == ObserverPose.ENTERING
                    ? state.setAndContinue(ENTERING)
                    : PlayState.STOP;
        });
    }

    private static PlayState choose(final AnimationState<Observer> state) {
        final ObserverPose pose = state.getAnimatable().poseState();
        // IDLE and any pose without its own case fall to the walk-or-idle default. A new pose
        // needs a case here to get its own loop.
        return switch (pose) {
            case STANDING ->
                state.setAndContinue(STANDING);
            case STALKING -> state.setAndContinue(STALKING);
            case EXHIBIT -> state.setAndContinue(EXHIBIT);
            case LOOKING_IN -> state.setAndContinue(LOOKING_IN);
            case SIGHTING -> state.setAndContinue(SIGHTING);
            case APPROACHING -> state.setAndContinue(APPROACHING);
            case ENTERING ->
                // the body stands while the arrival layer plays
                state.setAndContinue(STANDING);
            default ->
                state.setAndContinue(state.isMoving() ? WALK : IDLE);
        };
    }
}
