/*
 * Overrides three static hooks in Aether's GuiHooks, named by string so the class need not be
 * present at compile time. The accessory button always reports disabled, and the open-menu and
 * close-key handlers are cancelled before their bodies run.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin.aether;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.aetherteam.aether.client.event.hooks.GuiHooks")
public abstract class AetherAccessoriesUiGuardMixin {
    /**
     * Runs at RETURN, so Aether's own check still runs, but its answer is always replaced with
     * false.
     */
    @Inject(method = "isAccessoryButtonEnabled", at = @At("RETURN"), cancellable = true)
    private static void curiosfabric$hideAccessoryButton(CallbackInfoReturnable<Boolean> callback) {
        callback.setReturnValue(false);
    }

    @Inject(method = "openAccessoryMenu", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$blockAccessoryScreen(CallbackInfo callback) {
        callback.cancel();
    }

    /**
     * Cancelled at HEAD for every key and action value, not only the close key.
     */
    @Inject(method = "closeContainerMenu", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$blockAccessoryCloseKey(int key, int action, CallbackInfo callback) {
        callback.cancel();
    }
}
