/*
 * Injects at the head of Trinkets' TrinketFeatureRenderer render. Whenever the rendered entity is
 * a class_1657, it cancels the call, so Trinkets draws nothing for those entities. Every other
 * entity still goes through Trinkets' own rendering.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "dev/emi/trinkets/TrinketFeatureRenderer")
public abstract class TrinketFeatureRendererMixin {

    @Inject(method = "method_4199(Lnet/minecraft/class_4587;Lnet/minecraft/class_4597;ILnet/minecraft/class_1309;FFFFFF)V",
            at = @At("HEAD"), cancellable = true)
    private void curiosfabric$useCuriosRenderLayerForPlayers(
            class_4587 poseStack,
            class_4597 buffers,
            int light,
            class_1309 entity,
            float limbAngle,
            float limbDistance,
            float tickDelta,
            float animationProgress,
            float headYaw,
            float headPitch,
            CallbackInfo ci) {
        // Only the entity is inspected. The pose stack, buffers, light and animation arguments are
        // required to match the injected signature but are unused.
        if (entity instanceof class_1657) {
            ci.cancel();
        }
    }
}
