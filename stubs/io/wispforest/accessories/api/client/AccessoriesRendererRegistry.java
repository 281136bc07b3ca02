/*
 * Stand-in for Accessories' AccessoriesRendererRegistry: renderer factories by item; onReload
 * creates the renderers that getRenderer hands out, and an item with none registered gets the
 * default renderer (which, as all drawing here, draws nothing).
 */
package io.wispforest.accessories.api.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import io.wispforest.accessories.api.slot.SlotReference;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

public final class AccessoriesRendererRegistry {
    private static final Map<class_1792, Supplier<AccessoryRenderer>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<class_1792, AccessoryRenderer> RENDERERS = new ConcurrentHashMap<>();

    /**
     * This empty body draws nothing, while the default renderer of Accessories draws the worn item
     * itself on the wearer.
     */
    private static final AccessoryRenderer DEFAULT = new AccessoryRenderer() {
        @Override
        public <M extends class_1309> void render(class_1799 stack, SlotReference reference, class_4587 matrices, class_583<M> model,
                class_4597 vertexConsumers, int light, float limbSwing, float limbSwingAmount, float partialTicks,
                float ageInTicks, float netHeadYaw, float headPitch) {
        }
    };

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
        return stack.method_7960() ? null : RENDERERS.getOrDefault(stack.method_7909(), DEFAULT);
    }
}
