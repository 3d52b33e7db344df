// Stand-in for GeckoLib's AnimatableManager (GeckoLib is not available here): an animatable's
// controllers by name, in the order registered.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {

    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        List<AnimationController<?>> added = new ArrayList<>();
        animatable.registerControllers(new ControllerRegistrar(added));
        for (AnimationController<?> controller : added) {
            controllers.put(controller.getName(), controller);
        }
    }

    /** Triggers the animation on the named controller, or on the first that knows it (name null). */
    public void tryTriggerAnimation(@Nullable String controllerName, String animName) {
        for (AnimationController<?> controller : controllers.values()) {
            if ((controllerName == null || controllerName.equals(controller.getName()))
                    && controller.tryTriggerAnimation(animName)) {
                return;
            }
        }
    }

    /** Runs every controller for one frame. */
    public void update(boolean moving) {
        for (AnimationController<?> controller : controllers.values()) {
            controller.process(moving);
        }
    }

    public record ControllerRegistrar(List<AnimationController<?>> controllers) {

        public ControllerRegistrar add(AnimationController<?>... more) {
            controllers.addAll(List.of(more));
            return this;
        }
    }
}
