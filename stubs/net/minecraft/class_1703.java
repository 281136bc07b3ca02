/*
 * Stand-in for Minecraft's ScreenHandler (intermediary class_1703): the slots of an open screen,
 * its sync id and the stack on the cursor. Clicks follow the game's pickup and quick-move rules
 * in their plainest form.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    private final class_3917<?> type;
    private class_1799 cursor = class_1799.field_8037;

    protected class_1703(class_3917<?> type, int syncId) {
        this.type = type;
        this.field_7763 = syncId;
    }

    public class_3917<?> method_17358() {
        return type;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.field_7874 = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public class_1735 method_7611(int index) {
        return field_7761.get(index);
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public abstract boolean method_7597(class_1657 player);

    public class_1799 method_34255() {
        return cursor;
    }

    public void method_34254(class_1799 stack) {
        cursor = stack;
    }

    public void method_7595(class_1657 player) {
        if (!cursor.method_7960()) {
            player.method_31548().method_7394(cursor);
            cursor = class_1799.field_8037;
        }
    }

    public void method_7623() {
    }

    /** Moves the stack into the first slots of [start, end) that take it (backwards when fromLast); true if any moved. */
    protected boolean method_7616(class_1799 stack, int start, int end, boolean fromLast) {
        boolean moved = false;
        for (int step = 0; step < end - start && !stack.method_7960(); step++) {
            class_1735 slot = field_7761.get(fromLast ? end - 1 - step : start + step);
            class_1799 current = slot.method_7677();
            if (!slot.method_7680(stack)) {
                continue;
            }
            int limit = Math.min(slot.method_7675(), stack.method_7914());
            if (current.method_7960()) {
                int amount = Math.min(limit, stack.method_7947());
                slot.method_7673(stack.method_7971(amount));
                moved = true;
            } else if (class_1799.method_31577(current, stack) && current.method_7947() < limit) {
                int amount = Math.min(limit - current.method_7947(), stack.method_7947());
                current.method_7939(current.method_7947() + amount);
                stack.method_7934(amount);
                slot.method_7668();
                moved = true;
            }
        }
        return moved;
    }

    /**
     * Host side: a click. Button 0 picks up or puts down, shift quick-moves. Stands in for
     * method_7593 onSlotClick in its plainest form.
     */
    public void method_7593(int index, int button, class_1713 action, class_1657 player) {
        if (action == class_1713.field_7794) {
            method_7601(player, index);
            return;
        }
        class_1735 slot = field_7761.get(index);
        class_1799 inSlot = slot.method_7677();
        if (cursor.method_7960()) {
            if (!inSlot.method_7960() && slot.method_7674(player)) {
                cursor = slot.method_7671(inSlot.method_7947());
                slot.method_7667(player, cursor);
            }
        } else if (slot.method_7680(cursor)) {
            if (inSlot.method_7960()) {
                int amount = Math.min(slot.method_7675(), cursor.method_7947());
                slot.method_7673(cursor.method_7971(amount));
            } else if (slot.method_7674(player)) {
                class_1799 taken = slot.method_7671(inSlot.method_7947());
                slot.method_7673(cursor);
                cursor = taken;
            }
        }
    }
}
