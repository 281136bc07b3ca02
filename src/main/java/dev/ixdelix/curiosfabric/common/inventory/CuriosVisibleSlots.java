/*
 * Reads the player's curios handler and builds one entry for every slot of each visible group,
 * then slices that list into pages of up to 54. Entries keep the group handler rather than its
 * stacks, so stacks() reads the handler's current stacks on every call. collect must run first;
 * page only cuts the list it is given.
 */
package dev.ixdelix.curiosfabric.common.inventory;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1657;

/** Flattens the visible curio groups into one deterministic, page-ordered list of slots. */
public final class CuriosVisibleSlots {

    private CuriosVisibleSlots() {}

    /** A visible slot's group identifier, its group handler, and its index within that handler. */
    public record Entry(String identifier, ICurioStacksHandler stacksHandler, int index) {
        public IDynamicStackHandler stacks() {
            return stacksHandler.getStacks();
        }
    }

    /** All visible slots across all curio groups, in the handler's group order. */
    public static List<Entry> collect(class_1657 player) {
        ICuriosItemHandler handler = CuriosApi.getCuriosInventory(player).orElse(null);
        if (handler == null) {
            // When the curios inventory Optional is empty, the result is an immutable empty list,
            // never null.
            return List.of();
        }
        if (handler.getCurios().isEmpty()) {
            // An empty group map is reset before iteration, so collect can change the handler's
            // state when it is called.
            handler.reset();
        }

        List<Entry> result = new ArrayList<>();
        handler.getCurios().forEach((identifier, stacksHandler) ->
                append(result, identifier, stacksHandler));
        // An immutable copy, so later changes to the handler don't reach it, and the views
        // returned by page can't be changed.
        return List.copyOf(result);
    }

    /** The entries rendered on {@code page} (at most 54), clamped to the slot count. */
    public static List<Entry> page(List<Entry> slots, int page) {
        // Both bounds are clamped. For 60 slots, a pageStart of 54 gives entries 54 to 59 (six of
        // them), and a pageStart of 108 gives an empty view.
        int start = Math.min(slots.size(), CuriosTabLayout.pageStart(page));
        int end = Math.min(slots.size(), start + CuriosTabLayout.SLOTS_PER_PAGE);
        // A view backed by slots, not a copy.
        return slots.subList(start, end);
    }

    private static void append(List<Entry> result, String identifier, ICurioStacksHandler stacksHandler) {
        // Hidden groups add no entries, so they take up no page positions.
        if (!stacksHandler.isVisible()) {
            return;
        }
        IDynamicStackHandler stacks = stacksHandler.getStacks();
        // Every index from 0 to getSlots() - 1 gets an entry; a group with zero slots adds
        // nothing.
        for (int index = 0; index < stacks.getSlots(); index++) {
            result.add(new Entry(identifier, stacksHandler, index));
        }
    }
}
