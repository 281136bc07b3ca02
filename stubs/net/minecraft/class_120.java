/*
 * Stand-in for Minecraft's ConditionalLootFunction (intermediary class_120). Loot conditions are
 * not modelled: apply always runs the function's process step.
 */
package net.minecraft;

public abstract class class_120 implements class_117 {
    @Override
    public final class_1799 apply(class_1799 stack, class_47 context) {
        return method_522(stack, context);
    }

    protected abstract class_1799 method_522(class_1799 stack, class_47 context);
}
