/*
 * Stand-in for Accessories' AccessoriesRendererRegistry: renderer factories by item; onReload
 * creates the renderers that getRenderer hands out.
 */
package io.wispforest.accessories.api.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class AccessoriesRendererRegistry {
    private static final Map<class_1792, Supplier<AccessoryRenderer>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<class_1792, AccessoryRenderer> RENDERERS = new ConcurrentHashMap<>();

    private AccessoriesRendererRegistry() {}

    public static void registerRenderer(class_1792 item, Supplier<AccessoryRenderer> factory) {
        FACTORIES.put(item, factory);
    }

    public static void onReload() {
        RENDERERS.clear();
        FACTORIES.forEach((item, factory) -> RENDERERS.put(item, factory.get()));
    }

    @Nullable
    public static AccessoryRenderer getRenderer(class_1799 stack) {
        return stack.method_7960() ? null : RENDERERS.get(stack.method_7909());
    }
}
