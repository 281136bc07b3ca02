/*
 * Stand-in for Trinkets' Trinket: the code hooks of a trinket item, each given the stack, its slot
 * and the wearer. An item implements it, or registers one with TrinketsApi.registerTrinket.
 */
package dev.emi.trinkets.api;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_6880;

public interface Trinket {
    default void tick(class_1799 stack, SlotReference slot, class_1309 entity) {
    }

    default void onEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
    }

    default void onUnequip(class_1799 stack, SlotReference slot, class_1309 entity) {
    }

    default boolean canEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
        return true;
    }

    default boolean canUnequip(class_1799 stack, SlotReference slot, class_1309 entity) {
        return true;
    }

    default boolean canEquipFromUse(class_1799 stack, SlotReference slot, class_1309 entity) {
        return false;
    }

    /** Null: no sound of its own. */
    default class_6880<class_3414> getEquipSound(class_1799 stack, SlotReference slot, class_1309 entity) {
        return null;
    }

    /** Modifiers while worn; keys may be SlotAttributes' slot-size attributes. */
    default Multimap<class_6880<class_1320>, class_1322> getModifiers(class_1799 stack, SlotReference slot, class_1309 entity, class_2960 id) {
        return LinkedHashMultimap.create();
    }

    default void onBreak(class_1799 stack, SlotReference slot, class_1309 entity) {
    }

    default TrinketEnums.DropRule getDropRule(class_1799 stack, SlotReference slot, class_1309 entity) {
        return TrinketEnums.DropRule.DEFAULT;
    }
}
