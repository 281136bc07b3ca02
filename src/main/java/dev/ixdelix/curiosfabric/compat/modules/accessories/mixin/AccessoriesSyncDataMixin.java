/*
 * Hooks the Accessories client sync packet so that, once the packet has been handled, the
 * compatibility runtime rebuilds its view of the ACCESSORIES slot source on the client. The bridge
 * is refreshed only after a sync arrives, never on a timer.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeRefreshReason;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeSide;

import io.wispforest.accessories.networking.client.SyncData;

import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SyncData.class)
public abstract class AccessoriesSyncDataMixin {
    /**
     * TAIL places the call at the method's final return, after the handler's own work, so the
     * refresh sees the synced data; a path that returns early skips it.
     */
    @Inject(method = "handlePacket", at = @At("TAIL"))
    private static void curiosfabric$refreshAccessoriesBridge(
            SyncData packet,
            class_1657 player,
            CallbackInfo callback
    ) {
        CompatibilityRuntime.refreshSource(
                SlotSource.ACCESSORIES,
                BridgeSide.CLIENT,
                BridgeRefreshReason.CLIENT_SYNC,
                true
        );
    }
}
