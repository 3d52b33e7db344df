// Stand-in for GeckoLib's GeoEntity (GeckoLib is not available here). Client and server share the
// entity object here, so a trigger starts the animation at once instead of going out as a packet.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {

    /** Starts the named triggerable animation on the named controller (or on any, when null). */
    default void triggerAnim(@Nullable String controllerName, String animName) {
        long id = this instanceof Entity entity ? entity.m_19879_() : 0;
        getAnimatableInstanceCache().getManagerForId(id).tryTriggerAnimation(controllerName, animName);
    }
}
