// Stand-in for Forge's event bus implementation behind IEventBus.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Keeps every listener in one list and, on post, hands the event to each listener whose event
 * class matches and, for a generic listener, whose generic type is exactly the event's. Unlike
 * Forge's bus it has no listener priorities, so the order added is the only order.
 */
public final class EventBus implements IEventBus {

    /** One listener: the event class it takes, the generic type it filters on (or null). */
    private record Listener(Class<?> type, Class<?> generic, Consumer<Event> handler) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        add(eventType(listener), null, listener);
    }

    @Override
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> type, Consumer<T> listener) {
        add(eventType(listener), type, listener);
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method method : owner.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)
                    || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + method
                        + " must take exactly one Event");
            }
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            listeners.add(new Listener(params[0], null, event -> invoke(method, receiver, event)));
            found++;
        }
        if (found == 0) {
            throw new IllegalArgumentException(owner.getName() + " has no "
                    + (statics ? "static " : "") + "@SubscribeEvent methods");
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            // Unlike Forge, where listeners that accept canceled events still run, the loop stops
            // at the first cancel, and an event posted already canceled reaches no listener.
            if (event.isCanceled()) {
                break;
            }
            if (!listener.type().isInstance(event)) {
                continue;
            }
            if (listener.generic() != null && (!(event instanceof GenericEvent<?> generic)
                    || generic.getGenericType() != listener.generic())) {
                continue;
            }
            listener.handler().accept(event);
        }
        return event.isCanceled();
    }

    @SuppressWarnings("unchecked")
    private void add(Class<?> type, Class<?> generic, Consumer<? extends Event> handler) {
        listeners.add(new Listener(type, generic, (Consumer<Event>) handler));
    }

    /** The event class named by the listener's Consumer parameter (a lambda or method reference). */
    private static Class<?> eventType(Consumer<?> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Cannot tell the event type of listener " + listener);
        }
        return type;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
