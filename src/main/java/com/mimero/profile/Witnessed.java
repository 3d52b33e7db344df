package com.mimero.profile;

import net.minecraft.world.entity.player.Player;

/**
 * Marks that a player has seen the observer, by setting {@link ProfileFlag#HAS_SEEN_OBSERVER} on
 * their profile.
 */
public final class Witnessed {

    private Witnessed() {}

    /** Records that this player has seen its Observer. */
    public static void observer(Player player) {
        // Players without the capability are ignored.
        player.getCapability(ObserverProfileCapability.TOKEN)
                .ifPresent(profile -> {
                    // setFlag is already idempotent, so this check only skips a redundant write.
                    if (!profile.flag(ProfileFlag.HAS_SEEN_OBSERVER)) {
                        profile.setFlag(ProfileFlag.HAS_SEEN_OBSERVER, true);
                    }
                });
    }
}
