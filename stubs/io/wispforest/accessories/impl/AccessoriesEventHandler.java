/*
 * Stand-in for Accessories' AccessoriesEventHandler: its own tick, tooltip, death and use hooks.
 */
package io.wispforest.accessories.impl;

import io.wispforest.accessories.api.AccessoriesAPI;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotEntryReference;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class AccessoriesEventHandler {
    private AccessoriesEventHandler() {}

    public static void onLivingEntityTick(class_1309 entity) {
        AccessoriesCapability capability = AccessoriesCapability.get(entity);
        if (capability != null) {
            capability.getAllEquipped(false).forEach(entry -> AccessoriesAPI.getOrDefaultAccessory(entry.stack()).tick(entry.stack(), entry.reference()));
        }
    }

    public static void getTooltipData(class_1309 entity, class_1799 stack, List<class_2561> tooltip, class_1792.class_9635 context, class_1836 flag) {
        AccessoriesAPI.getOrDefaultAccessory(stack).getExtraTooltip(stack, tooltip, context, flag);
    }

    /** The worn stacks that drop. */
    public static Collection<class_1799> onDeath(class_1309 entity, class_1282 source) {
        // Here every worn stack drops; Accessories applies drop rules and the death and drop
        // callbacks.
        AccessoriesCapability capability = AccessoriesCapability.get(entity);
        return capability == null ? List.of() : capability.getAllEquipped(false).stream().map(SlotEntryReference::stack).toList();
    }

    public static class_1271<class_1799> attemptEquipFromUse(class_1657 player, class_1268 hand) {
        // Here nothing is equipped; Accessories tries to equip the held accessory.
        return class_1271.method_22430(player.method_5998(hand));
    }

    public static class_1269 attemptEquipOnEntity(class_1657 player, class_1268 hand, class_1297 entity) {
        return class_1269.field_5811;
    }
}
