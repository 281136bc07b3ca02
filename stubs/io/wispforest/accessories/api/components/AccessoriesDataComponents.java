/*
 * Stand-in for Accessories' AccessoriesDataComponents: the stack data components that mark a stack
 * as an accessory.
 */
package io.wispforest.accessories.api.components;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_9331;

public final class AccessoriesDataComponents {
    /** Stacks carried inside this one, reached by AccessoryNestUtils. */
    public static final class_9331<List<class_1799>> NESTED_ACCESSORIES = component();
    public static final class_9331<AccessorySlotValidationComponent> SLOT_VALIDATION = component();
    public static final class_9331<Object> ATTRIBUTES = component();
    public static final class_9331<Object> RENDER_OVERRIDE = component();
    public static final class_9331<Object> RENDER_TRANSFORMATIONS = component();
    public static final class_9331<Integer> STACK_SIZE = component();
    public static final class_9331<Object> CUSTOM_RENDERER = component();

    private AccessoriesDataComponents() {}

    private static <T> class_9331<T> component() {
        return class_9331.<T>method_57873().method_57880();
    }
}
