/*
 * Stand-in for Accessories' AccessoriesCapability: an entity's accessory slots and what is worn in
 * them. get asks the entity (Accessories injects accessoriesCapability into LivingEntity).
 */
package io.wispforest.accessories.api;

import com.google.common.collect.Multimap;

import io.wispforest.accessories.api.caching.ItemStackBasedPredicate;
import io.wispforest.accessories.api.slot.SlotEntryReference;
import io.wispforest.accessories.api.slot.SlotReference;

import it.unimi.dsi.fastutil.Pair;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1799;

public interface AccessoriesCapability {
    static AccessoriesCapability get(class_1309 entity) {
        return entity == null ? null : entity.accessoriesCapability();
    }

    class_1309 entity();

    AccessoriesHolder getHolder();

    void reset(boolean loadedFromTag);

    Map<String, AccessoriesContainer> getContainers();

    void updateContainers();

    Pair<SlotReference, EquipAction> canEquipAccessory(class_1799 stack, boolean allowSwapping, EquipCheck equipCheck);

    SlotEntryReference getFirstEquipped(ItemStackBasedPredicate predicate, EquipmentChecking equipmentChecking);

    List<SlotEntryReference> getAllEquipped(boolean includeNested);

    List<SlotEntryReference> getEquipped(ItemStackBasedPredicate predicate);

    void addTransientSlotModifiers(Multimap<String, class_1322> modifiers);

    void addPersistentSlotModifiers(Multimap<String, class_1322> modifiers);

    void removeSlotModifiers(Multimap<String, class_1322> modifiers);

    Multimap<String, class_1322> getSlotModifiers();

    void clearSlotModifiers();

    void clearCachedSlotModifiers();
}
