package com.mimero.stage;

import com.mimero.profile.ObserverProfile;

import java.util.List;
import java.util.Objects;

/**
 * Drives stage progression. {@link #tick} accrues in-stage time and advances the player one stage when every gate for
 * their current stage has been satisfied.
 */
public final class StageController {

    private final List<StageGate> gates;

    public StageController(List<StageGate> gates) {
        // Copied, so later changes to the caller's list cannot alter which gates apply.
        this.gates = List.copyOf(Objects.requireNonNull(gates, "gates"));
    }

    /**
     * Accrues {@code deltaTicks} into the profile's time-in-stage, then advances exactly one stage if every gate is
     * satisfied.
     *
     * @return {@code true} if the profile advanced this tick, otherwise {@code false}
     */
    public boolean tick(ObserverProfile profile, long deltaTicks) {
        Objects.requireNonNull(profile, "profile");
        // Ticks accrue even at the final stage; only advancement stops there.
        profile.addTicksInStage(deltaTicks);
        if (profile.stage().isFinal()) {
            return false;
        }
        // An empty gate list counts as satisfied, so the player advances one stage on every call
        // until EPILOGUE.
        for (StageGate gate : gates) {
            if (!gate.isSatisfied(profile)) {
                return false;
            }
        }
        profile.advanceTo(profile.stage().next());
        return true;
    }
}
