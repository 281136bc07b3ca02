/*
 * Cancels SyncEntireContainer.syncTo before its body runs, so no packet is ever handed to
 * packetConsumer for any entity.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import io.wispforest.accessories.networking.client.SyncEntireContainer;

import java.util.function.Consumer;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SyncEntireContainer.class)
public abstract class AccessoriesInventorySyncMixin {
    @Inject(method = "syncTo", at = @At("HEAD"), cancellable = true)
    private static void curiosfabric$skipInventorySync(class_1309 entity, Consumer<Record> packetConsumer, CallbackInfo callback) {
        // Unconditional: the entity is never inspected, and the consumer is never called.
        callback.cancel();
    }
}
