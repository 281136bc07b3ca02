/*
 * Stand-in for Trinkets' TrinketRendererRegistry: the renderer registered for each item.
 */
package dev.emi.trinkets.api.client;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;

public final class TrinketRendererRegistry {
    private static final Map<class_1792, TrinketRenderer> RENDERERS = new ConcurrentHashMap<>();

    private TrinketRendererRegistry() {
    }

    public static void registerRenderer(class_1792 item, TrinketRenderer renderer) {
        RENDERERS.put(item, renderer);
    }

    public static Optional<TrinketRenderer> getRenderer(class_1792 item) {
        return Optional.ofNullable(item == null ? null : RENDERERS.get(item));
    }
}
