// Stand-in for GeckoLib's AnimationController (GeckoLib is not available here): each frame its
// handler picks the animation, unless a triggered one is playing. Nothing is animated; each change
// of animation is reported as an [entity] line. Animation lengths are unknown here, so a triggered
// animation that ends is taken to last ONE_SHOT_FRAMES frames.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.host.HostLog;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {

    public static final int ONE_SHOT_FRAMES = 20;

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    @Nullable
    private RawAnimation current;
    @Nullable
    private RawAnimation triggered;
    private int triggeredFrames;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerable.put(animName, animation);
        return this;
    }

    public String getName() {
        return name;
    }

    /** Starts a triggerable animation by its key; false when this controller has none by that key. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerable.get(animName);
        if (animation == null) {
            return false;
        }
        triggered = animation;
        triggeredFrames = 0;
        current = null;
        setAnimation(animation);
        return true;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation == current) {
            return;
        }
        current = animation;
        String who = animatable instanceof Entity entity
                ? entity.m_7755_().getString() + "#" + entity.m_19879_() : animatable.getClass().getSimpleName();
        HostLog.line("entity", Minecraft.m_91087_().who(), who + " animation " + animation);
    }

    /** One frame: a triggered animation plays on until it ends; otherwise the handler decides. */
    public void process(boolean moving) {
        if (triggered != null) {
            if (!triggered.ends() || ++triggeredFrames < ONE_SHOT_FRAMES) {
                return;
            }
            triggered = null;
        }
        if (handler.handle(new AnimationState<>(animatable, moving, this)) == PlayState.STOP) {
            current = null;
        }
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
