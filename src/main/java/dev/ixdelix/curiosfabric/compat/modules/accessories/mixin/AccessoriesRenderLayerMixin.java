/*
 * Cancels AccessoriesRenderLayer.render before its body runs, so that layer never draws anything
 * for any entity, pose stack or buffer.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import io.wispforest.accessories.client.AccessoriesRenderLayer;

import net.minecraft.class_1309;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AccessoriesRenderLayer.class)
public abstract class AccessoriesRenderLayerMixin<T extends class_1309, M extends class_583<T>> {
    @Inject(method = "method_4199(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_1309;FFFFFF)V", at = @At("HEAD"), cancellable = true)
    private void curiosfabric$skipForeignRender(
            class_4587 poseStack,
            class_4597 buffer,
            int light,
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo callback) {
        // All arguments, including light and the animation angles, are ignored, and the cancel is
        // unconditional.
        callback.cancel();
    }
}
