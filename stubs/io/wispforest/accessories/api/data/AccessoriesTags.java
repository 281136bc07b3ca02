/*
 * Stand-in for Accessories' AccessoriesTags: items in accessories:any fit every slot.
 */
package io.wispforest.accessories.api.data;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class AccessoriesTags {
    public static final class_6862<class_1792> ANY_TAG = class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("accessories", "any"));

    private AccessoriesTags() {}
}
