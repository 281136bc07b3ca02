/*
 * Decides whether a stack belongs to the Accessories library and, if so, wraps the single shared
 * AccessoriesCurio in an ItemBehaviorResolution along with a flag for whether the item has its own
 * registered Accessory.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.item;

import dev.ixdelix.curiosfabric.compat.contribution.item.ItemBehaviorResolution;
import dev.ixdelix.curiosfabric.compat.modules.accessories.AccessoriesCompat;

import io.wispforest.accessories.api.AccessoriesAPI;

import java.util.Optional;

import net.minecraft.class_1799;

public final class AccessoriesItemAdapter {
    private static final AccessoriesCurio DEFAULT = new AccessoriesCurio();

    private AccessoriesItemAdapter() {
    }

    public static Optional<ItemBehaviorResolution> resolve(class_1799 stack) {
        // The stack is tested against both sides, so recognition on either side is enough. The
        // result is empty only when both reject it.
        if (!AccessoriesCompat.isAccessoriesItem(stack, false) && !AccessoriesCompat.isAccessoriesItem(stack, true)) {
            return Optional.empty();
        }
        // True only when AccessoriesAPI.getAccessory finds a registration for the stack's item,
        // read via method_7909.
        boolean codeBacked = AccessoriesAPI.getAccessory(stack.method_7909()) != null;
        return Optional.of(new ItemBehaviorResolution(DEFAULT, codeBacked));
    }
}
