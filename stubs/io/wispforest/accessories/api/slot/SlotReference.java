/*
 * Stand-in for Accessories' SlotReference: one slot (name and index) on one entity; its stack is
 * read and written through the entity's AccessoriesCapability.
 */
package io.wispforest.accessories.api.slot;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.data.SlotTypeLoader;

import javax.annotation.Nullable;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

public interface SlotReference {
    static SlotReference of(class_1309 entity, String slotName, int slot) {
        return new Simple(entity, slotName, slot);
    }

    class_1309 entity();

    String slotName();

    int slot();

    /** Resolved on the entity's side; the server's with no entity. */
    @Nullable
    default SlotType type() {
        boolean client = entity() != null && entity().method_37908() != null && entity().method_37908().method_8608();
        return SlotTypeLoader.INSTANCE.getSlotTypes(client).get(slotName());
    }

    @Nullable
    default class_1799 getStack() {
        AccessoriesContainer container = container();
        return container == null ? null : container.getAccessories().method_5438(slot());
    }

    default boolean setStack(class_1799 stack) {
        AccessoriesContainer container = container();
        if (container == null || !container.getAccessories().validIndex(slot())) {
            return false;
        }
        container.getAccessories().method_5447(slot(), stack);
        return true;
    }

    private AccessoriesContainer container() {
        AccessoriesCapability capability = AccessoriesCapability.get(entity());
        return capability == null ? null : capability.getContainers().get(slotName());
    }

    record Simple(class_1309 entity, String slotName, int slot) implements SlotReference {
    }
}
