/*
 * Stand-in for Minecraft's HandledScreens (intermediary class_3929): the screen provider bound to
 * each screen handler type, which makes the screen when the server opens that handler.
 */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new ConcurrentHashMap<>();

    private class_3929() {
    }

    /** register (private in the game, widened by Fabric API) */
    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
        if (PROVIDERS.putIfAbsent(type, provider) != null) {
            throw new IllegalStateException("Duplicate screen registration for " + type);
        }
    }

    /** Host side: the screen for a handler the client just made, as open does; null when its type has none. */
    @SuppressWarnings("unchecked")
    public static class_437 create(class_1703 handler, class_1661 inventory, class_2561 title) {
        class_3930<class_1703, ?> provider = handler.method_17358() == null ? null : (class_3930<class_1703, ?>) PROVIDERS.get(handler.method_17358());
        return provider == null ? null : provider.create(handler, inventory, title);
    }

    /** Stand-in for HandledScreens.Provider. */
    public interface class_3930<M extends class_1703, U extends class_437 & class_3936<M>> {
        U create(M handler, class_1661 inventory, class_2561 title);
    }
}
