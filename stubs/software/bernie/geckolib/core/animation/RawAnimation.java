// Stand-in for GeckoLib's RawAnimation (GeckoLib is not available here): the animations to play, in
// order, each looping, playing once, or playing once and holding its last frame.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {

    public enum Loop { LOOP, PLAY_ONCE, HOLD_ON_LAST_FRAME }

    private record Stage(String name, Loop loop) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String name) {
        stages.add(new Stage(name, Loop.LOOP));
        return this;
    }

    public RawAnimation thenPlay(String name) {
        stages.add(new Stage(name, Loop.PLAY_ONCE));
        return this;
    }

    public RawAnimation thenPlayAndHold(String name) {
        stages.add(new Stage(name, Loop.HOLD_ON_LAST_FRAME));
        return this;
    }

    /** True when the last stage ends (rather than looping or holding). */
    public boolean ends() {
        return stages.isEmpty() || stages.get(stages.size() - 1).loop() == Loop.PLAY_ONCE;
    }

    @Override
    public String toString() {
        return String.join(" then ", stages.stream().map(Stage::name).toList());
    }
}
