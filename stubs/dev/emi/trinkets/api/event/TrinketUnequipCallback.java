/*
 * Stand-in for Trinkets' TrinketUnequipCallback: fired when a trinket is unequipped.
 */
package dev.emi.trinkets.api.event;

import dev.emi.trinkets.api.SlotReference;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

@FunctionalInterface
public interface TrinketUnequipCallback {
    Event<TrinketUnequipCallback> EVENT = EventFactory.createArrayBacked(TrinketUnequipCallback.class, listeners -> (stack, slot, entity) -> {
        for (TrinketUnequipCallback listener : listeners) {
            listener.onUnequip(stack, slot, entity);
        }
    });

    void onUnequip(class_1799 stack, SlotReference slot, class_1309 entity);
}
