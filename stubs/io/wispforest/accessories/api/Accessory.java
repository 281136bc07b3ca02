/*
 * Stand-in for Accessories' Accessory: the per-item behaviour, every hook with a neutral default.
 */
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.api.slot.SlotType;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public interface Accessory {
    default void tick(class_1799 stack, SlotReference reference) {}

    default void onEquip(class_1799 stack, SlotReference reference) {}

    default void onUnequip(class_1799 stack, SlotReference reference) {}

    default void onEquipFromUse(class_1799 stack, SlotReference reference) {}

    default void onBreak(class_1799 stack, SlotReference reference) {}

    default boolean canEquip(class_1799 stack, SlotReference reference) {
        return true;
    }

    default boolean canUnequip(class_1799 stack, SlotReference reference) {
        return true;
    }

    default boolean canEquipFromUse(class_1799 stack) {
        return true;
    }

    /** Null: no sound of its own. */
    default SoundEventData getEquipSound(class_1799 stack, SlotReference reference) {
        // This stub gives null here, while Accessories by default gives the generic armor-equip
        // sound at volume and pitch 1.
        return null;
    }

    default DropRule getDropRule(class_1799 stack, SlotReference reference, class_1282 source) {
        return DropRule.DEFAULT;
    }

    default int maxStackSize(class_1799 stack) {
        return stack.method_7914();
    }

    /** Adds the modifiers the stack gives while worn in that slot. */
    default void getModifiers(class_1799 stack, SlotReference reference, AccessoryAttributeBuilder builder) {}

    default void getAttributesTooltip(class_1799 stack, SlotType type, List<class_2561> tooltips, class_1792.class_9635 context, class_1836 flag) {}

    default void getExtraTooltip(class_1799 stack, List<class_2561> tooltips, class_1792.class_9635 context, class_1836 flag) {}
}
