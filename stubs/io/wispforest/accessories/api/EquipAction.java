/*
 * Stand-in for Accessories' EquipAction: puts a stack into the slot it was found for and returns
 * the stack it displaced, if any.
 */
package io.wispforest.accessories.api;

import java.util.Optional;

import net.minecraft.class_1799;

public interface EquipAction {
    Optional<class_1799> equipStack(class_1799 stack);
}
