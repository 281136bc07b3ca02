/*
 * Stand-in for Accessories' ContainersChangeCallback: told which containers of an entity changed.
 */
package io.wispforest.accessories.api.events;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;

import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1309;

public interface ContainersChangeCallback {
    Event<ContainersChangeCallback> EVENT = EventFactory.createArrayBacked(ContainersChangeCallback.class, listeners -> (entity, capability, changed) -> {
        for (ContainersChangeCallback listener : listeners) {
            listener.onChange(entity, capability, changed);
        }
    });

    void onChange(class_1309 entity, AccessoriesCapability capability, Map<AccessoriesContainer, Boolean> changedContainers);
}
