/*
 * Switches off two client entry points of the Accessories library. initLayer is cancelled before
 * its body runs, and attemptToOpenScreen always reports false without doing anything.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import io.wispforest.accessories.client.AccessoriesClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AccessoriesClient.class)
public abstract class AccessoriesClientGuiMixin {
    @Inject(method = "initLayer", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$skipInventoryButton(CallbackInfo callback) {
        // Cancelled unconditionally, so nothing initLayer sets up ever exists.
        callback.cancel();
    }

    @Inject(method = "attemptToOpenScreen(Z)Z", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$disableAccessoriesScreen(
            boolean targetEntity,
            CallbackInfoReturnable<Boolean> callback) {
        // The targetEntity flag is ignored, and every attempt fails.
        callback.setReturnValue(false);
    }
}
