/*
 * Stand-in for Accessories' main class: opening its menu, handed to the platform implementation.
 */
package io.wispforest.accessories;

import io.wispforest.accessories.fabric.AccessoriesInternalsImpl;
import io.wispforest.accessories.menu.AccessoriesMenuVariant;

import javax.annotation.Nullable;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class Accessories {
    private Accessories() {}

    public static void openAccessoriesMenu(class_1657 player, AccessoriesMenuVariant variant, @Nullable class_1309 target, @Nullable class_1799 carriedStack) {
        AccessoriesInternalsImpl.openAccessoriesMenu(player, variant, target, carriedStack);
    }
}
