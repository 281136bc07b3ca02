/*
 * Redirects the static AccessoriesCapability.get lookup. For any non-null entity that has a Curios
 * inventory, the call returns an AccessoriesCapabilityFacade for that entity instead of running
 * the library's own lookup. Null entities and entities without a Curios inventory fall through to
 * the original method.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.compat.modules.accessories.api.AccessoriesCapabilityFacade;

import io.wispforest.accessories.api.AccessoriesCapability;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AccessoriesCapability.class)
public interface AccessoriesCapabilityMixin {
    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$useCuriosFabricInventory(
            class_1309 entity,
            CallbackInfoReturnable<AccessoriesCapability> callback) {
        // Setting the return value at HEAD ends the call there, so the original body never runs
        // for these entities.
        if (entity != null && CuriosApi.getCuriosInventory(entity).isPresent()) {
            callback.setReturnValue(AccessoriesCapabilityFacade.of(entity));
        }
    }
}
