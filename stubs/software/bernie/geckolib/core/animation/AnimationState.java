// Stand-in for GeckoLib's AnimationState (GeckoLib is not available here): what a controller's
// handler is told about the animatable this frame.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {

    private final T animatable;
    private final boolean moving;
    private final AnimationController<T> controller;

    public AnimationState(T animatable, boolean moving, AnimationController<T> controller) {
        this.animatable = animatable;
        this.moving = moving;
        this.controller = controller;
    }

    public T getAnimatable() {
        return animatable;
    }

    public boolean isMoving() {
        return moving;
    }

    /** Sets the controller's animation and keeps it playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
