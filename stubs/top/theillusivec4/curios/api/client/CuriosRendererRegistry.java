/*
 * Stand-in for the foreign NeoForge curios API's CuriosRendererRegistry: renderer suppliers
 * registered per item, created when the client loads them; getRenderer answers from the loaded ones.
 */
package top.theillusivec4.curios.api.client;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.class_1792;

public final class CuriosRendererRegistry {
    private static final Map<class_1792, Supplier<?>> RENDERER_REGISTRY = new ConcurrentHashMap<>();
    private static final Map<class_1792, Object> RENDERERS = new ConcurrentHashMap<>();

    private CuriosRendererRegistry() {
    }

    public static void register(class_1792 item, Supplier<?> renderer) {
        RENDERER_REGISTRY.put(item, renderer);
    }

    public static void load() {
        RENDERER_REGISTRY.forEach((item, supplier) -> RENDERERS.put(item, supplier.get()));
    }

    public static Optional<Object> getRenderer(class_1792 item) {
        return Optional.ofNullable(RENDERERS.get(item));
    }
}
