/*
 * Stand-in for Trinkets' TrinketDropCallback: asked for a trinket's drop rule on death; each
 * listener gets the rule so far and returns the rule to use.
 */
package dev.emi.trinkets.api.event;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketEnums;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

@FunctionalInterface
public interface TrinketDropCallback {
    Event<TrinketDropCallback> EVENT = EventFactory.createArrayBacked(TrinketDropCallback.class, listeners -> (rule, stack, slot, entity) -> {
        for (TrinketDropCallback listener : listeners) {
            rule = listener.drop(rule, stack, slot, entity);
        }
        return rule;
    });

    TrinketEnums.DropRule drop(TrinketEnums.DropRule rule, class_1799 stack, SlotReference slot, class_1309 entity);
}
