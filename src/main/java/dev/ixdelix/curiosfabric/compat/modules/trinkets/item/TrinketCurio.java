/*
 * Provides a single shared ICurioItem that lets Trinkets items behave as curios. Equip checks
 * resolve the curio slot back to a Trinkets path. Equip, unequip and drop hooks are forwarded to
 * Trinkets listeners through TrinketLifecycleCallbacks. Attribute modifiers come from
 * TrinketItemAdapter, using the side derived from the slot context's entity.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.item;

import com.google.common.collect.Multimap;

import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.TrinketsCompat;

import net.minecraft.class_1282;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;

public enum TrinketCurio implements ICurioItem {
    INSTANCE;

    @Override
    public boolean canEquip(SlotContext slotContext, class_1799 stack) {
        return mapsTo(slotContext.identifier(), stack, side(slotContext));
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, class_1799 stack) {
        // Returns false for every stack and slot, whatever the other checks say.
        return false;
    }

    @Override
    public void onEquip(SlotContext slotContext, class_1799 prevStack, class_1799 stack) {
        TrinketLifecycleCallbacks.onEquip(slotContext, stack);
    }

    @Override
    public void onUnequip(SlotContext slotContext, class_1799 newStack, class_1799 stack) {
        TrinketLifecycleCallbacks.onUnequip(slotContext, stack);
    }

    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, class_1282 source, int lootingLevel,
                                       boolean recentlyHit, class_1799 stack) {
        // Starts from DEFAULT and lets Trinkets drop listeners replace it; the damage source,
        // looting level and hit flag are never consulted.
        return TrinketLifecycleCallbacks.applyDropCallback(slotContext, stack, ICurio.DropRule.DEFAULT);
    }

    @Override
    public Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(SlotContext slotContext,
                                                                              class_2960 id,
                                                                              class_1799 stack) {
        // The id argument is ignored; the modifiers depend only on the stack and on
        // side(slotContext).
        return TrinketItemAdapter.componentModifiers(stack, side(slotContext));
    }

    public static boolean mapsTo(String curiosSlot, class_1799 stack) {
        // Accepts the stack if it is a trinket for the slot's path under either value of the
        // client flag, unlike canEquip, which checks only the side given by the context's entity.
        return mapsTo(curiosSlot, stack, false) || mapsTo(curiosSlot, stack, true);
    }

    private static boolean mapsTo(String curiosSlot, class_1799 stack, boolean client) {
        // A curio slot with no Trinkets path gives null and so never matches.
        String path = TrinketsCompat.trinketsPathOf(curiosSlot, client);
        return path != null && TrinketsCompat.isTrinketFor(stack, path);
    }

    private static boolean side(SlotContext slotContext) {
        // Any null along the entity chain yields false, so a context without an entity uses the
        // false branch of trinketsPathOf.
        return slotContext.entity() != null
                && slotContext.entity().method_37908() != null
                && slotContext.entity().method_37908().method_8608();
    }
}
