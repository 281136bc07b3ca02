/*
 * Stand-in for Trinkets' attribute-modifier data component: modifiers a stack gives while worn in
 * a trinket slot.
 */
package dev.emi.trinkets.api;

import java.util.List;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_6880;
import net.minecraft.class_9331;

public record TrinketsAttributeModifiersComponent(List<Entry> modifiers) {
    public static final class_9331<TrinketsAttributeModifiersComponent> TYPE =
            class_9331.<TrinketsAttributeModifiersComponent>method_57873().method_57880();

    public record Entry(class_6880<class_1320> attribute, class_1322 modifier) {
    }
}
