/*
 * Stand-in for Accessories' SlotType: one kind of accessory slot as its data file defines it.
 */
package io.wispforest.accessories.api.slot;

import io.wispforest.accessories.api.DropRule;

import java.util.Set;

import net.minecraft.class_2960;

public record SlotType(String name, String translation, class_2960 icon, int amount, Set<class_2960> validators, DropRule dropRule, int order) {
}
