/*
 * Intercepts accessoriesCapability on class_1309 instances. When the entity has a Curios
 * inventory, it returns an AccessoriesCapabilityFacade for it; otherwise the original method runs.
 * The priority of 2000 sets where this mixin is applied relative to other mixins on class_1309.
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

@Mixin(value = class_1309.class, priority = 2000)
public abstract class AccessoriesLivingEntityCapabilityMixin {
    @Inject(method = "accessoriesCapability", at = @At("HEAD"), cancellable = true)
    private void curiosfabric$useCuriosFabricInventory(CallbackInfoReturnable<AccessoriesCapability> callback) {
        // The double cast through Object is how the injected method refers to the target instance
        // as class_1309. Here it is never null, so no null check is needed before the inventory
        // lookup.
        class_1309 entity = (class_1309) (Object) this;
        if (CuriosApi.getCuriosInventory(entity).isPresent()) {
            callback.setReturnValue(AccessoriesCapabilityFacade.of(entity));
        }
    }
}
