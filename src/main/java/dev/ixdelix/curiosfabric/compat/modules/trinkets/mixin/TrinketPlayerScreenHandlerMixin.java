/*
 * Cancels trinkets$updateTrinketSlots on class_1723 at its head on every call, so that method's
 * body never runs, whatever slotsChanged is.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin;

import net.minecraft.class_1723;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 2000 is above Mixin's default of 1000, so this mixin is applied after default-priority
 * mixins on class_1723.
 */
@Mixin(value = class_1723.class, priority = 2000)
public abstract class TrinketPlayerScreenHandlerMixin {

    @Inject(method = "trinkets$updateTrinketSlots(Z)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void curiosfabric$keepVanillaPlayerMenu(boolean slotsChanged, CallbackInfo ci) {
        ci.cancel();
    }
}
