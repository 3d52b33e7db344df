package com.mimero.core.signal;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A lightweight, type-keyed publish/subscribe bus for curator {@link Signal}s.
 *
 * <p>The bus is small and synchronous. Listener registration uses a concurrent map, and dispatch
 * iterates a copy-on-write list, so subscribing during dispatch is safe.
 */
public final class SignalBus {

    /**
     * Keys are exact concrete classes; a listener for a supertype never receives subclass signals.
     */
    private final Map<Class<? extends Signal>, List<Consumer<? extends Signal>>> listeners =
            new ConcurrentHashMap<>();

    /**
     * Register a listener for the exact {@code type} of signal.
     *
     * @param type the concrete signal class to listen for
     * @param listener the consumer invoked when such a signal is posted
     * @param <T> the signal type
     */
    public <T extends Signal> void subscribe(Class<T> type, Consumer<T> listener) {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(listener, "listener");
        // There is no duplicate check, so subscribing the same listener twice delivers each signal
        // to it twice. No listener is ever removed.
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * Deliver {@code signal} to every listener subscribed to its exact concrete class.
     *
     * @param signal the signal to publish
     * @param <T> the signal type
     */
    public <T extends Signal> void post(T signal) {
        Objects.requireNonNull(signal, "signal");
        // Lookup uses the runtime class, not the static type T the caller posted under.
        List<Consumer<? extends Signal>> registered = listeners.get(signal.getClass());
        if (registered == null) {
            return;
        }
        // Iteration walks a snapshot of the list, so a listener added during this dispatch first
        // hears the next post. A listener that throws stops delivery to the rest and passes the
        // exception to the poster.
        for (Consumer<? extends Signal> listener : registered) {
            @SuppressWarnings("unchecked")
            Consumer<T> typed = (Consumer<T>) listener;
            typed.accept(signal);
        }
    }
}
