/*
 * Stand-in for Accessories' AccessoriesAPI: the accessory registry (item to Accessory), the slot
 * predicates that decide what a slot accepts (built in: all, none, tag, component, relevant), slot
 * tags, attribute modifiers and the equip checks.
 */
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.components.AccessoriesDataComponents;
import io.wispforest.accessories.api.components.AccessorySlotValidationComponent;
import io.wispforest.accessories.api.data.AccessoriesTags;
import io.wispforest.accessories.api.slot.SlotBasedPredicate;
import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.api.slot.SlotType;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class AccessoriesAPI {
    private static final Map<class_1792, Accessory> ACCESSORIES = new ConcurrentHashMap<>();
    private static final Map<class_2960, SlotBasedPredicate> PREDICATES = new ConcurrentHashMap<>();
    private static final Accessory DEFAULT = new Accessory() {};

    static {
        registerPredicate(id("all"), (level, entity, slot, index, stack) -> TriState.TRUE);
        registerPredicate(id("none"), (level, entity, slot, index, stack) -> TriState.FALSE);
        registerPredicate(id("tag"), (level, entity, slot, index, stack) ->
                stack.method_31573(AccessoriesTags.ANY_TAG) || stack.method_31573(getSlotTag(slot)) ? TriState.TRUE : TriState.DEFAULT);
        registerPredicate(id("component"), (level, entity, slot, index, stack) -> {
            AccessorySlotValidationComponent validation = stack.method_57824(AccessoriesDataComponents.SLOT_VALIDATION);
            if (validation == null) {
                return TriState.DEFAULT;
            }
            if (validation.invalidSlotOverrides().contains(slot.name())) {
                return TriState.FALSE;
            }
            Set<String> valid = validation.validSlotOverrides();
            return valid.contains("any") || valid.contains(slot.name()) ? TriState.TRUE : TriState.DEFAULT;
        });
        registerPredicate(id("relevant"), (level, entity, slot, index, stack) ->
                getAttributeModifiers(stack, entity, slot.name(), index).getAttributeModifiers(false).isEmpty() ? TriState.DEFAULT : TriState.TRUE);
    }

    private AccessoriesAPI() {}

    private static class_2960 id(String path) {
        return class_2960.method_60655("accessories", path);
    }

    public static void registerAccessory(class_1792 item, Accessory accessory) {
        ACCESSORIES.put(item, accessory);
    }

    public static void registerPredicate(class_2960 id, SlotBasedPredicate predicate) {
        PREDICATES.put(id, predicate);
    }

    @Nullable
    public static Accessory getAccessory(class_1792 item) {
        return item == null ? null : ACCESSORIES.get(item);
    }

    public static Accessory getOrDefaultAccessory(class_1799 stack) {
        Accessory accessory = getAccessory(stack.method_7909());
        return accessory != null ? accessory : DEFAULT;
    }

    /** accessories:<name>, or the name itself when it carries a namespace. */
    public static class_6862<class_1792> getSlotTag(SlotType slot) {
        class_2960 id = slot.name().contains(":") ? class_2960.method_60654(slot.name()) : id(slot.name());
        return class_6862.method_40092(class_7924.field_41197, id);
    }

    /** False as soon as one predicate says false; else true when one says true. */
    public static boolean getPredicateResults(Set<class_2960> predicateIds, @Nullable class_1937 level, @Nullable class_1309 entity, SlotType slot, int index, class_1799 stack) {
        TriState result = TriState.DEFAULT;
        for (class_2960 predicateId : predicateIds) {
            SlotBasedPredicate predicate = PREDICATES.get(predicateId);
            TriState state = predicate == null ? TriState.DEFAULT : predicate.isValid(level, entity, slot, index, stack);
            if (state == TriState.FALSE) {
                return false;
            }
            if (state == TriState.TRUE) {
                result = state;
            }
        }
        return result.get();
    }

    public static AccessoryAttributeBuilder getAttributeModifiers(class_1799 stack, @Nullable class_1309 entity, String slotName, int index) {
        return getAttributeModifiers(stack, SlotReference.of(entity, slotName, index));
    }

    public static AccessoryAttributeBuilder getAttributeModifiers(class_1799 stack, SlotReference reference) {
        AccessoryAttributeBuilder builder = new AccessoryAttributeBuilder();
        getOrDefaultAccessory(stack).getModifiers(stack, reference, builder);
        return builder;
    }

    public static boolean canInsertIntoSlot(class_1799 stack, SlotReference reference) {
        SlotType slot = reference.type();
        class_1937 level = reference.entity() == null ? null : reference.entity().method_37908();
        return slot != null && getPredicateResults(slot.validators(), level, reference.entity(), slot, reference.slot(), stack);
    }

    public static boolean canEquip(class_1799 stack, SlotReference reference) {
        return canInsertIntoSlot(stack, reference) && getOrDefaultAccessory(stack).canEquip(stack, reference);
    }

    public static boolean canUnequip(class_1799 stack, SlotReference reference) {
        return getOrDefaultAccessory(stack).canUnequip(stack, reference);
    }
}
