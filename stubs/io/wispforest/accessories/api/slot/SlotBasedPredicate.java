/*
 * Stand-in for Accessories' slot predicate: whether a stack may go into a slot (DEFAULT: no opinion).
 */
package io.wispforest.accessories.api.slot;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public interface SlotBasedPredicate {
    TriState isValid(@Nullable class_1937 level, @Nullable class_1309 entity, SlotType slot, int index, class_1799 stack);
}
