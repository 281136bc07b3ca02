/*
 * Binds curio renderers to items on the client. register keeps a factory per item; load (run when
 * the client starts) makes a renderer from each, and a factory registered later is made on first
 * use. The curios render layer asks getRenderer before any compatibility renderer.
 */
package dev.ixdelix.curiosfabric.api.client;

import net.minecraft.class_1792;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public final class CuriosRendererRegistry {
    private static final Map<class_1792, Supplier<? extends ICurioRenderer>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<class_1792, ICurioRenderer> RENDERERS = new ConcurrentHashMap<>();

    private CuriosRendererRegistry() {
    }

    public static void register(class_1792 item, Supplier<? extends ICurioRenderer> renderer) {
        FACTORIES.put(item, renderer);
        RENDERERS.remove(item);
    }

    public static Optional<ICurioRenderer> getRenderer(class_1792 item) {
        Supplier<? extends ICurioRenderer> factory = FACTORIES.get(item);
        return factory == null ? Optional.empty() : Optional.of(RENDERERS.computeIfAbsent(item, key -> factory.get()));
    }

    public static void load() {
        RENDERERS.clear();
        FACTORIES.forEach((item, factory) -> RENDERERS.put(item, factory.get()));
    }
}
