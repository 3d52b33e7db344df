// Stand-in for GeckoLib's AnimatableInstanceCache (GeckoLib is not available here): one manager per
// animatable, built on first use, so the controllers are registered after the entity is built.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class AnimatableInstanceCache {

    private final GeoAnimatable animatable;
    private AnimatableManager<?> manager;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    /** An entity has a single instance, so the id does not pick between managers. */
    public AnimatableManager<?> getManagerForId(long uniqueId) {
        if (manager == null) {
            manager = new AnimatableManager<>(animatable);
        }
        return manager;
    }
}
