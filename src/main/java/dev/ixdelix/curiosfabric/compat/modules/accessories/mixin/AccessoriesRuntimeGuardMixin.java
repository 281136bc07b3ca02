/*
 * Neutralises the event handlers of the Accessories library. Entity ticking and tooltip data are
 * cancelled outright, death handling returns an empty collection of stacks, and both equip
 * attempts return a result that changes nothing. Every injection sits at HEAD, so the original
 * bodies never run, whatever the arguments.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import io.wispforest.accessories.impl.AccessoriesEventHandler;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AccessoriesEventHandler.class)
public abstract class AccessoriesRuntimeGuardMixin {
    @Inject(method = "onLivingEntityTick", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$skipAccessoriesTick(class_1309 entity, CallbackInfo callback) {
        // Cancelled for every class_1309, whatever its state.
        callback.cancel();
    }

    @Inject(method = "getTooltipData", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$skipAccessoriesTooltip(
            class_1309 entity,
            class_1799 stack,
            List<class_2561> tooltip,
            class_1792.class_9635 context,
            class_1836 flag,
            CallbackInfo callback) {
        // Cancelled before the handler can append anything to the tooltip list.
        callback.cancel();
    }

    @Inject(method = "onDeath", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$skipAccessoriesDeath(
            class_1309 entity,
            class_1282 source,
            CallbackInfoReturnable<Collection<class_1799>> callback) {
        // The empty immutable list gives callers a non-null result that contributes no stacks on
        // death.
        callback.setReturnValue(List.of());
    }

    @Inject(method = "attemptEquipFromUse", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$skipAccessoriesUse(
            class_1657 player,
            class_1268 hand,
            CallbackInfoReturnable<class_1271<class_1799>> callback) {
        // Returns the stack in the given hand, read via method_5998 and wrapped with
        // class_1271.method_22430, so the held item comes back unchanged.
        callback.setReturnValue(class_1271.method_22430(player.method_5998(hand)));
    }

    @Inject(method = "attemptEquipOnEntity", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$skipAccessoriesEntityUse(
            class_1657 player,
            class_1268 hand,
            class_1297 entity,
            CallbackInfoReturnable<class_1269> callback) {
        // Always class_1269.field_5811, whatever the player, hand or target entity.
        callback.setReturnValue(class_1269.field_5811);
    }
}
