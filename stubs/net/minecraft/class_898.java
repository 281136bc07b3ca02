/*
 * Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898): holds the player
 * renderer, made when the client's resources load; as Fabric API's hook in the game does, each new
 * living entity renderer is offered to LivingEntityFeatureRendererRegistrationCallback.
 */
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

public class class_898 {
    private class_1007 playerRenderer;

    /** Host side: (re)makes the renderers, as the game's reload does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reload() {
        class_5617.class_5618 context = new class_5617.class_5618();
        class_1007 renderer = new class_1007(context, false);
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(class_1299.field_6097, renderer,
                feature -> renderer.method_4046((class_3887) feature), context);
        playerRenderer = renderer;
    }

    /** render (at the entity's place; nothing is drawn but its feature renderers run) */
    public void method_3954(class_1297 entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (entity instanceof class_742 player && playerRenderer != null) {
            playerRenderer.method_4054(player, yaw, tickDelta, matrices, vertexConsumers, light);
        }
    }
}
