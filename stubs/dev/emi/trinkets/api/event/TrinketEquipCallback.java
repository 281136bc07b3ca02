/*
 * Stand-in for Trinkets' TrinketEquipCallback: fired when a trinket is equipped.
 */
package dev.emi.trinkets.api.event;

import dev.emi.trinkets.api.SlotReference;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

@FunctionalInterface
public interface TrinketEquipCallback {
    Event<TrinketEquipCallback> EVENT = EventFactory.createArrayBacked(TrinketEquipCallback.class, listeners -> (stack, slot, entity) -> {
        for (TrinketEquipCallback listener : listeners) {
            listener.onEquip(stack, slot, entity);
        }
    });

    void onEquip(class_1799 stack, SlotReference slot, class_1309 entity);
}
