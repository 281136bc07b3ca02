/*
 * The curios layer of an entity renderer: draws each curio the rendered entity wears in a visible
 * group whose slot has rendering on, the cosmetic stack in place of the worn one when there is
 * one. A renderer registered for the item draws it; otherwise the compatibility runtime offers it
 * to the bridges, with the model, this layer's parent, the matrices, buffers, light, entity and the
 * six animation values as arguments.
 */
package dev.ixdelix.curiosfabric.client.render;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.client.CuriosRendererRegistry;
import dev.ixdelix.curiosfabric.api.client.ICurioRenderer;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class CuriosLayer<T extends class_1309, M extends class_583<T>> extends class_3887<T, M> {
    private final class_3883<T, M> renderLayerParent;

    public CuriosLayer(class_3883<T, M> renderLayerParent) {
        super(renderLayerParent);
        this.renderLayerParent = renderLayerParent;
    }

    @Override
    public void method_4199(class_4587 matrices, class_4597 buffers, int light, T entity, float limbAngle, float limbDistance,
            float tickDelta, float animationProgress, float headYaw, float headPitch) {
        CuriosApi.getCuriosInventory(entity).ifPresent(inventory -> {
            for (Map.Entry<String, ICurioStacksHandler> group : inventory.getCurios().entrySet()) {
                ICurioStacksHandler handler = group.getValue();
                List<Boolean> renders = handler.getRenders();
                for (int index = 0; handler.isVisible() && index < handler.getSlots(); index++) {
                    if (index < renders.size() && !renders.get(index)) {
                        continue;
                    }
                    class_1799 cosmetic = index < handler.getCosmeticStacks().getSlots() ? handler.getCosmeticStacks().getStackInSlot(index) : class_1799.field_8037;
                    class_1799 stack = cosmetic.method_7960() ? handler.getStacks().getStackInSlot(index) : cosmetic;
                    if (stack.method_7960()) {
                        continue;
                    }
                    SlotContext slotContext = new SlotContext(group.getKey(), entity, index, !cosmetic.method_7960(), true);
                    Optional<ICurioRenderer> renderer = CuriosRendererRegistry.getRenderer(stack.method_7909());
                    if (renderer.isPresent()) {
                        renderer.get().render(stack, slotContext, matrices, renderLayerParent, buffers, light, limbAngle, limbDistance, tickDelta,
                                animationProgress, headYaw, headPitch);
                    } else {
                        CompatibilityRuntime.render(CuriosApi.getSlot(group.getKey(), true).orElse(null), stack, slotContext, new Object[]{
                                method_17165(), renderLayerParent, matrices, buffers, light, entity, limbAngle, limbDistance, tickDelta,
                                animationProgress, headYaw, headPitch});
                    }
                }
            }
        });
    }
}
