/*
 * Stand-in for Accessories' AccessoryChangeCallback: told when a slot's stack changes.
 */
package io.wispforest.accessories.api.events;

import io.wispforest.accessories.api.slot.SlotReference;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1799;

public interface AccessoryChangeCallback {
    Event<AccessoryChangeCallback> EVENT = EventFactory.createArrayBacked(AccessoryChangeCallback.class, listeners -> (previous, current, reference, change) -> {
        for (AccessoryChangeCallback listener : listeners) {
            listener.onChange(previous, current, reference, change);
        }
    });

    void onChange(class_1799 previousStack, class_1799 currentStack, SlotReference reference, SlotStateChange change);
}
