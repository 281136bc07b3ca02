/*
 * The curio hooks of an item. Every hook has a neutral default, so an item or a bridge adapter
 * overrides only what it changes.
 */
package dev.ixdelix.curiosfabric.api.type.capability;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import dev.ixdelix.curiosfabric.api.SlotContext;
import net.minecraft.class_1282;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1560;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_47;
import net.minecraft.class_6880;

import java.util.List;

public interface ICurioItem {
    /**
     * Returning false makes CuriosApi.getCurio yield empty for this stack, even though
     * getCurioItem still resolves the item.
     */
    default boolean hasCurioCapability(class_1799 stack) {
        return true;
    }

    /**
     * Defaults to the stack's own maximum from method_7914.
     */
    default int getMaxStackSize(class_1799 stack) {
        return stack.method_7914();
    }

    default void curioTick(SlotContext slotContext, class_1799 stack) {
    }

    default void onEquip(SlotContext slotContext, class_1799 prevStack, class_1799 stack) {
    }

    default void onUnequip(SlotContext slotContext, class_1799 newStack, class_1799 stack) {
    }

    /**
     * CuriosApi.isStackValid asks this only after a validator or a bridge has accepted the stack,
     * so it can refuse but never admit on its own. A stack with no curio item counts as allowed.
     */
    default boolean canEquip(SlotContext slotContext, class_1799 stack) {
        return true;
    }

    default boolean canUnequip(SlotContext slotContext, class_1799 stack) {
        return true;
    }

    /**
     * Off by default, so an item has to override this to opt in to equipping from use.
     */
    default boolean canEquipFromUse(SlotContext slotContext, class_1799 stack) {
        return false;
    }

    default void onEquipFromUse(SlotContext slotContext, class_1799 stack) {
    }

    default ICurio.SoundInfo getEquipSound(SlotContext slotContext, class_1799 stack) {
        return new ICurio.SoundInfo(class_3414.field_14883, 1.0F, 1.0F);
    }

    /**
     * CuriosApi.broadcastCurioBreakEvent calls this on the server, before it sends the break
     * packet to the entity and the players tracking it.
     */
    default void curioBreak(SlotContext slotContext, class_1799 stack) {
    }

    /**
     * Sync is off by default; when it is enabled without overriding writeSyncData, only an empty
     * compound is sent.
     */
    default boolean canSync(SlotContext slotContext, class_1799 stack) {
        return false;
    }

    default class_2487 writeSyncData(SlotContext slotContext, class_1799 stack) {
        return new class_2487();
    }

    default void readSyncData(SlotContext slotContext, class_2487 compound, class_1799 stack) {
    }

    default ICurio.DropRule getDropRule(SlotContext slotContext, class_1282 source, int lootingLevel, boolean recentlyHit, class_1799 stack) {
        return ICurio.DropRule.DEFAULT;
    }

    default int getFortuneLevel(SlotContext slotContext, class_47 lootContext, class_1799 stack) {
        return 0;
    }

    default int getLootingLevel(SlotContext slotContext, class_47 lootContext, class_1799 stack) {
        return 0;
    }

    default Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(SlotContext slotContext, class_2960 id, class_1799 stack) {
        return LinkedHashMultimap.create();
    }

    default boolean makesPiglinsNeutral(SlotContext slotContext, class_1799 stack) {
        return false;
    }

    default boolean canWalkOnPowderedSnow(SlotContext slotContext, class_1799 stack) {
        return false;
    }

    default boolean isEnderMask(SlotContext slotContext, class_1560 enderMan, class_1799 stack) {
        return false;
    }

    /**
     * The overload that takes a context forwards to the one without it, so an item may override
     * either. An item that overrides both reaches the context-free version only if its own code
     * calls it.
     */
    default List<class_2561> getSlotsTooltip(List<class_2561> tooltips, class_1792.class_9635 context, class_1799 stack) {
        return getSlotsTooltip(tooltips, stack);
    }

    default List<class_2561> getSlotsTooltip(List<class_2561> tooltips, class_1799 stack) {
        return tooltips;
    }

    /**
     * The attribute tooltip uses the same forwarding: the context-free overload runs only when
     * this one is left at its default or calls it.
     */
    default List<class_2561> getAttributesTooltip(List<class_2561> tooltips, class_1792.class_9635 context, class_1799 stack) {
        return getAttributesTooltip(tooltips, stack);
    }

    default List<class_2561> getAttributesTooltip(List<class_2561> tooltips, class_1799 stack) {
        return tooltips;
    }
}
