/*
 * Stand-in for Accessories' AccessoryNestUtils: visits a stack, then the stacks nested in it
 * (NESTED_ACCESSORIES component), depth first.
 */
package io.wispforest.accessories.impl;

import io.wispforest.accessories.api.components.AccessoriesDataComponents;
import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import net.minecraft.class_1799;

public final class AccessoryNestUtils {
    private AccessoryNestUtils() {}

    /** The first non-null answer, from the stack itself or a nested one. */
    public static <T> T recursiveStackHandling(class_1799 stack, SlotReference reference, BiFunction<class_1799, SlotReference, T> handler) {
        T result = handler.apply(stack, reference);
        List<class_1799> nested = stack.method_57824(AccessoriesDataComponents.NESTED_ACCESSORIES);
        for (int index = 0; result == null && nested != null && index < nested.size(); index++) {
            result = recursiveStackHandling(nested.get(index), reference, handler);
        }
        return result;
    }

    public static void recursiveStackConsumption(class_1799 stack, SlotReference reference, BiConsumer<class_1799, SlotReference> consumer) {
        recursiveStackHandling(stack, reference, (current, currentReference) -> {
            consumer.accept(current, currentReference);
            return null;
        });
    }
}
