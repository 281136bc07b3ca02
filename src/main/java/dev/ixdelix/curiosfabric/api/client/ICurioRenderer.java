/*
 * Draws one worn curio on an entity, called by the curios render layer of the entity's renderer
 * for each visible stack it has a renderer for.
 */
package dev.ixdelix.curiosfabric.api.client;

import dev.ixdelix.curiosfabric.api.SlotContext;
import net.minecraft.class_1799;
import net.minecraft.class_3883;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

public interface ICurioRenderer {
    void render(class_1799 stack, SlotContext slotContext, class_4587 matrices, class_3883<?, ?> renderLayerParent, class_4597 buffers, int light,
            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch);
}
