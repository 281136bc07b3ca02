/*
 * Stand-in for Accessories' ItemStackBasedPredicate: a test on a stack, used to find worn items.
 */
package io.wispforest.accessories.api.caching;

import net.minecraft.class_1799;

public abstract class ItemStackBasedPredicate {
    public abstract boolean test(class_1799 stack);
}
