/*
 * Stand-in for Accessories' OnDropCallback: each listener may replace the drop rule of one stack
 * (null keeps it); getAlternativeRule runs them in order.
 */
package io.wispforest.accessories.api.events;

import io.wispforest.accessories.api.DropRule;
import io.wispforest.accessories.api.slot.SlotReference;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_1799;

public interface OnDropCallback {
    Event<OnDropCallback> EVENT = EventFactory.createArrayBacked(OnDropCallback.class, listeners -> (rule, stack, reference, source) -> {
        for (OnDropCallback listener : listeners) {
            DropRule replaced = listener.onDrop(rule, stack, reference, source);
            rule = replaced != null ? replaced : rule;
        }
        return rule;
    });

    DropRule onDrop(DropRule rule, class_1799 stack, SlotReference reference, class_1282 source);

    static DropRule getAlternativeRule(DropRule rule, class_1799 stack, SlotReference reference, class_1282 source) {
        return EVENT.invoker().onDrop(rule, stack, reference, source);
    }
}
