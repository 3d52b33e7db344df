/*
 * Builds one MissingTime from a non-null config and, on initialize, publishes it through
 * MissingTimeRuntime, whose getter returns null until then.
 */
package com.mimero.time;

import com.mimero.config.MissingTimeConfig;
import com.mimero.core.bootstrap.ModComponent;

import java.util.Objects;

import net.minecraftforge.eventbus.api.IEventBus;

/** Installs {@link MissingTime}. */
public final class MissingTimeComponent implements ModComponent {

    private final MissingTime missingTime;

    public MissingTimeComponent(MissingTimeConfig config) {
        this.missingTime = new MissingTime(Objects.requireNonNull(config, "config"));
    }

    @Override
    public void initialize(IEventBus modEventBus) {
        MissingTimeRuntime.set(missingTime);
    }
}
