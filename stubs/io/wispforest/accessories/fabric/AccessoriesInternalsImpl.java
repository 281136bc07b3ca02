/*
 * Stand-in for Accessories' Fabric platform code: opens its menu; the stand-in has no menu, so
 * nothing opens.
 */
package io.wispforest.accessories.fabric;

import io.wispforest.accessories.menu.AccessoriesMenuVariant;

import javax.annotation.Nullable;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class AccessoriesInternalsImpl {
    private AccessoriesInternalsImpl() {}

    public static void openAccessoriesMenu(class_1657 player, AccessoriesMenuVariant variant, @Nullable class_1309 target, @Nullable class_1799 carriedStack) {}
}
