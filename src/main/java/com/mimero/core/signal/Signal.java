package com.mimero.core.signal;

/**
 * Marker interface for events flowing through the {@link SignalBus}.
 *
 * <p>Producers post them; consumers subscribe by concrete type.
 */
public interface Signal {}
