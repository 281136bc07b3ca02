/*
 * Stand-in for Accessories' AccessoriesHolderImpl: one per entity, set up (init) from the entity's
 * capability with its slot containers.
 */
package io.wispforest.accessories.impl;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.AccessoriesHolder;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.class_1309;

public class AccessoriesHolderImpl implements AccessoriesHolder {
    private static final Map<class_1309, AccessoriesHolderImpl> HOLDERS = Collections.synchronizedMap(new WeakHashMap<>());

    private Map<String, AccessoriesContainer> containers = Map.of();

    public static AccessoriesHolderImpl of(class_1309 entity) {
        return HOLDERS.computeIfAbsent(entity, ignored -> {
            AccessoriesHolderImpl holder = new AccessoriesHolderImpl();
            AccessoriesCapability capability = AccessoriesCapability.get(entity);
            if (capability != null) {
                holder.init(capability);
            }
            return holder;
        });
    }

    public void init(AccessoriesCapability capability) {
        containers = capability.getContainers();
    }

    public Map<String, AccessoriesContainer> getSlotContainers() {
        return containers;
    }
}
