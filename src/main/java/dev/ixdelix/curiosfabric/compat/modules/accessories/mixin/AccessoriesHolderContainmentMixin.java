/*
 * Replaces the slot containers an AccessoriesHolderImpl reports with those of the
 * AccessoriesCapabilityFacade for its owning entity. The entity is captured when init runs.
 * getSlotContainers then lets the original method finish and swaps its result for a read-only copy
 * of the facade's containers. If init was not seen, the owner is recovered from the original
 * containers, and if none of them names an entity, the original result is kept.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.mixin;

import dev.ixdelix.curiosfabric.compat.modules.accessories.api.AccessoriesCapabilityFacade;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.impl.AccessoriesHolderImpl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AccessoriesHolderImpl.class)
public abstract class AccessoriesHolderContainmentMixin {
    /**
     * Volatile, so a value written in init or resolveEntity on one thread is visible to others. It
     * is only ever set, never cleared.
     */
    @Unique
    @Nullable
    private volatile class_1309 curiosfabric$entity;

    @Inject(method = "init", at = @At("HEAD"))
    private void curiosfabric$captureEntity(AccessoriesCapability capability, CallbackInfo callback) {
        this.curiosfabric$entity = capability.entity();
    }

    @Inject(method = "getSlotContainers", at = @At("RETURN"), cancellable = true)
    private void curiosfabric$useCurioBackedContainers(CallbackInfoReturnable<Map<String, AccessoriesContainer>> callback) {
        // Injecting at RETURN makes the original map available for the fallback owner lookup.
        class_1309 entity = curiosfabric$resolveEntity(callback.getReturnValue());
        if (entity == null) {
            return;
        }
        // The copy keeps the facade's order, and the unmodifiable wrapper stops callers from
        // changing it through the returned map.
        Map<String, AccessoriesContainer> containers = new LinkedHashMap<>(AccessoriesCapabilityFacade.of(entity).getContainers());
        callback.setReturnValue(Collections.unmodifiableMap(containers));
    }

    @Unique
    @Nullable
    private class_1309 curiosfabric$resolveEntity(Map<String, AccessoriesContainer> containers) {
        if (this.curiosfabric$entity != null) {
            return this.curiosfabric$entity;
        }

        // Fall back to the owner of any existing container when init was not observed.
        for (AccessoriesContainer container : containers.values()) {
            // The first container with a non-null entity wins. The entity is cached so later calls
            // skip this scan.
            class_1309 entity = container.capability().entity();
            if (entity != null) {
                this.curiosfabric$entity = entity;
                return entity;
            }
        }

        // Reached when the map is empty or no container has an entity. The caller then leaves the
        // original result in place.
        return null;
    }
}
