/*
 * Stand-in for Accessories' render layer: draws every worn accessory that has a renderer.
 */
package io.wispforest.accessories.client;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;
import io.wispforest.accessories.api.client.AccessoryRenderer;
import io.wispforest.accessories.api.slot.SlotEntryReference;

import net.minecraft.class_1309;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

public class AccessoriesRenderLayer<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    public AccessoriesRenderLayer(class_3883<T, M> context) {
        super(context);
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, T entity, float limbAngle,
            float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        AccessoriesCapability capability = AccessoriesCapability.get(entity);
        if (capability == null) {
            return;
        }
        for (SlotEntryReference entry : capability.getAllEquipped(false)) {
            AccessoryRenderer renderer = AccessoriesRendererRegistry.getRenderer(entry.stack());
            if (renderer != null && renderer.shouldRender(true)) {
                renderer.render(entry.stack(), entry.reference(), matrices, method_17165(), vertexConsumers, light,
                        limbAngle, limbDistance, tickDelta, animationProgress, headYaw, headPitch);
            }
        }
    }
}
