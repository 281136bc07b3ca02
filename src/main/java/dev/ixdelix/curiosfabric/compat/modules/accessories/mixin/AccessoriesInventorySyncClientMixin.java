/*
 * Cancels SyncEntireContainer.handlePacket before its body runs, for every packet and player, so a
 * received snapshot is never applied.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import io.wispforest.accessories.networking.client.SyncEntireContainer;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SyncEntireContainer.class)
public abstract class AccessoriesInventorySyncClientMixin {
    @Inject(method = "handlePacket", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$skipInventorySnapshot(SyncEntireContainer packet, class_1657 player, CallbackInfo callback) {
        // No condition is checked, and neither argument is read.
        callback.cancel();
    }
}
