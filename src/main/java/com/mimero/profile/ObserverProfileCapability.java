/*
 * Holds the one capability handle used to look up a player's ObserverProfile.
 */
package com.mimero.profile;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * The capability token for the {@link ObserverProfile}.
 */
public final class ObserverProfileCapability {

    /**
     * The anonymous token subclass carries the ObserverProfile type to CapabilityManager.
     */
    public static final Capability<ObserverProfile> TOKEN =
            CapabilityManager.get(new CapabilityToken<>() {});

    private ObserverProfileCapability() {}
}
