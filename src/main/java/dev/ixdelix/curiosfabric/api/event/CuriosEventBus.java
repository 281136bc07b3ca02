/*
 * The curios events: listeners register per event class and are called, in registration order,
 * for each event of that class that the inventory code posts.
 */
package dev.ixdelix.curiosfabric.api.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class CuriosEventBus {
    private static final Map<Class<?>, List<Consumer<?>>> LISTENERS = new ConcurrentHashMap<>();

    private CuriosEventBus() {
    }

    public static <E> void register(Class<E> type, Consumer<E> listener) {
        LISTENERS.computeIfAbsent(type, ignored -> new CopyOnWriteArrayList<>()).add(listener);
    }

    @SuppressWarnings("unchecked")
    public static <E> E post(E event) {
        for (Consumer<?> listener : LISTENERS.getOrDefault(event.getClass(), List.of())) {
            ((Consumer<E>) listener).accept(event);
        }
        return event;
    }
}
