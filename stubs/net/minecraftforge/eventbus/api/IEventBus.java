// Stand-in for Forge's IEventBus: listeners keyed by event type, posting runs the matching ones.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** Adds a listener for the event type its parameter names. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds a listener for a generic event whose generic type is exactly {@code type}. */
    <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> type, Consumer<T> listener);

    /** Wires the @SubscribeEvent methods of an object (instance methods) or a class (static ones). */
    void register(Object target);

    /** Runs the listeners for the event, in the order added; true when it ends up canceled. */
    boolean post(Event event);
}
