/*
 * Targets openAccessoriesMenu on both Accessories and AccessoriesInternalsImpl and cancels it
 * before its body runs. No Accessories menu is ever opened, whatever the player, variant, target
 * entity or carried stack.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import io.wispforest.accessories.Accessories;
import io.wispforest.accessories.fabric.AccessoriesInternalsImpl;
import io.wispforest.accessories.menu.AccessoriesMenuVariant;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({Accessories.class, AccessoriesInternalsImpl.class})
public abstract class AccessoriesMenuGuardMixin {
    // The full descriptor selects exactly one overload by its parameter types, and it must match
    // in both target classes for the injection to apply there.
    @Inject(method = "openAccessoriesMenu(Lnet/minecraft/class_1657;Lio/wispforest/accessories/menu/AccessoriesMenuVariant;Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;)V", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$blockAccessoriesMenu(
            class_1657 player,
            AccessoriesMenuVariant variant,
            @Nullable class_1309 targetEntity,
            @Nullable class_1799 carriedStack,
            CallbackInfo callback) {
        // Unconditional; the nullable targetEntity and carriedStack are never read.
        callback.cancel();
    }
}
