/*
 * The stacks (or cosmetic stacks) of one slot group: a resizable list that remembers, per index,
 * the stack seen at the last change check. A stack goes in only when the slot would take it.
 */
package dev.ixdelix.curiosfabric.common.capability;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;
import net.minecraft.class_1799;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DynamicStackHandler implements IDynamicStackHandler {
    private final CurioStacksHandler group;
    private final boolean cosmetic;
    private final List<class_1799> stacks = new ArrayList<>();
    private final List<class_1799> previous = new ArrayList<>();
    private final Map<Integer, class_1799> held = new HashMap<>();

    DynamicStackHandler(CurioStacksHandler group, boolean cosmetic, int size) {
        this.group = group;
        this.cosmetic = cosmetic;
        resize(size, new ArrayList<>());
    }

    /** Grows with empty stacks (or those held for the new indexes) or shrinks, putting the stacks cut off into lost. */
    void resize(int size, List<class_1799> lost) {
        while (stacks.size() > size) {
            class_1799 removed = stacks.removeLast();
            previous.removeLast();
            if (!removed.method_7960()) {
                lost.add(removed);
            }
        }
        while (stacks.size() < size) {
            class_1799 kept = held.remove(stacks.size());
            stacks.add(kept == null ? class_1799.field_8037 : kept);
            previous.add(class_1799.field_8037);
        }
    }

    /** Keeps a saved or synced stack for an index past the size, until the group grows to it or releaseHeld gives it up. */
    public void hold(int slot, class_1799 stack) {
        held.put(slot, stack);
    }

    /** Puts the stacks still held into lost. */
    void releaseHeld(List<class_1799> lost) {
        lost.addAll(held.values());
        held.clear();
    }

    SlotContext context(int slot) {
        return new SlotContext(group.getIdentifier(), group.inventory().getWearer(), slot, cosmetic,
                group.getRenders().size() > slot && group.getRenders().get(slot));
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public class_1799 getStackInSlot(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037;
    }

    @Override
    public void setStackInSlot(int slot, class_1799 stack) {
        stacks.set(slot, stack);
    }

    @Override
    public class_1799 insertItem(int slot, class_1799 stack, boolean simulate) {
        if (stack.method_7960() || !isItemValid(slot, stack)) {
            return stack;
        }
        class_1799 current = getStackInSlot(slot);
        if (!current.method_7960() && !class_1799.method_31577(current, stack)) {
            return stack;
        }
        int room = Math.min(getSlotLimit(slot), stack.method_7914()) - current.method_7947();
        if (room <= 0) {
            return stack;
        }
        int moved = Math.min(room, stack.method_7947());
        if (!simulate) {
            setStackInSlot(slot, stack.method_46651(current.method_7947() + moved));
        }
        return moved == stack.method_7947() ? class_1799.field_8037 : stack.method_46651(stack.method_7947() - moved);
    }

    @Override
    public class_1799 extractItem(int slot, int amount, boolean simulate) {
        class_1799 current = getStackInSlot(slot);
        if (amount <= 0 || current.method_7960()) {
            return class_1799.field_8037;
        }
        int taken = Math.min(amount, current.method_7947());
        if (!simulate) {
            setStackInSlot(slot, taken == current.method_7947() ? class_1799.field_8037 : current.method_46651(current.method_7947() - taken));
        }
        return current.method_46651(taken);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, class_1799 stack) {
        return stack.method_7960() || CuriosApi.isStackValid(context(slot), stack);
    }

    @Override
    public class_1799 getPreviousStackInSlot(int slot) {
        return slot >= 0 && slot < previous.size() ? previous.get(slot) : class_1799.field_8037;
    }

    @Override
    public void setPreviousStackInSlot(int slot, class_1799 stack) {
        previous.set(slot, stack);
    }
}
