/*
 * Stand-in for Accessories' AccessoriesHolder: the per-entity store of slot containers.
 */
package io.wispforest.accessories.api;

import io.wispforest.accessories.impl.AccessoriesHolderImpl;

import net.minecraft.class_1309;

public interface AccessoriesHolder {
    static AccessoriesHolder get(class_1309 entity) {
        return AccessoriesHolderImpl.of(entity);
    }
}
