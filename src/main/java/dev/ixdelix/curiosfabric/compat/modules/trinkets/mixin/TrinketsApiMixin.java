/*
 * Intercepts TrinketsApi's static component and entity-slot lookups at their head and answers them
 * from TrinketsApiFacade when the facade has something. Otherwise Trinkets' original method runs
 * unchanged. The component lookup treats any non-null facade result as an answer. The three
 * getEntitySlots overloads accept only a non-empty map, so an empty bridged map never hides
 * Trinkets' own slots.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.api.TrinketsApiFacade;

import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "dev/emi/trinkets/api/TrinketsApi")
public class TrinketsApiMixin {

    @Inject(
            method = "getTrinketComponent",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void curiosfabric$getTrinketComponent(class_1309 entity, CallbackInfoReturnable<Optional<?>> cir) {
        Object bridged = TrinketsApiFacade.component(entity);
        // Optional.of needs a non-null value, which this check guarantees. A null result falls
        // through to Trinkets.
        if (bridged != null) {
            cir.setReturnValue(Optional.of(bridged));
        }
    }

    @Inject(
            method = "getEntitySlots(Lnet/minecraft/class_1297;)Ljava/util/Map;",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void curiosfabric$getEntitySlots(class_1297 entity, CallbackInfoReturnable<Map<String, ?>> cir) {
        // The facade's map must be non-null, since isEmpty is called on it directly.
        Map<String, Object> bridged = TrinketsApiFacade.entitySlots(entity);
        if (!bridged.isEmpty()) {
            cir.setReturnValue(bridged);
        }
    }

    @Inject(
            method = "getEntitySlots(Lnet/minecraft/class_1299;)Ljava/util/Map;",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void curiosfabric$getEntitySlotsForType(class_1299<?> type, CallbackInfoReturnable<Map<String, ?>> cir) {
        // With no level available, the side flag comes from the global
        // CuriosFabricConstants.IS_CLIENT rather than from the caller.
        Map<String, Object> bridged = TrinketsApiFacade.entitySlots(type, CuriosFabricConstants.IS_CLIENT);
        if (!bridged.isEmpty()) {
            cir.setReturnValue(bridged);
        }
    }

    @Inject(
            method = "getEntitySlots(Lnet/minecraft/class_1937;Lnet/minecraft/class_1299;)Ljava/util/Map;",
            at = @At("HEAD"),
            cancellable = true
    )
    private static void curiosfabric$getEntitySlotsForLevel(class_1937 level, class_1299<?> type, CallbackInfoReturnable<Map<String, ?>> cir) {
        // Here the side flag comes from the level's method_8608 instead of the global constant, so
        // the same type can receive different maps on each level side.
        Map<String, Object> bridged = TrinketsApiFacade.entitySlots(type, level.method_8608());
        if (!bridged.isEmpty()) {
            cir.setReturnValue(bridged);
        }
    }
}
