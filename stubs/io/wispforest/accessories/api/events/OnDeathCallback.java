/*
 * Stand-in for Accessories' OnDeathCallback: asked on death whether worn accessories drop; the first
 * listener with an opinion decides.
 */
package io.wispforest.accessories.api.events;

import io.wispforest.accessories.api.AccessoriesCapability;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

public interface OnDeathCallback {
    Event<OnDeathCallback> EVENT = EventFactory.createArrayBacked(OnDeathCallback.class, listeners -> (state, entity, capability, source, drops) -> {
        for (OnDeathCallback listener : listeners) {
            TriState result = listener.shouldDrop(state, entity, capability, source, drops);
            if (result != TriState.DEFAULT) {
                return result;
            }
        }
        return state;
    });

    TriState shouldDrop(TriState currentState, class_1309 entity, AccessoriesCapability capability, class_1282 source, List<class_1799> droppedStacks);
}
