/*
 * Exposes a Curios IDynamicStackHandler as the ExpandedSimpleContainer the Accessories API
 * expects. Every slot read and write is forwarded to the delegate, so both mods see one set of
 * stacks. Indices outside the delegate's range read as empty, and writes to them are dropped
 * through validIndex. The view also saves its non-empty stacks to a list tagged with a "Slot"
 * index, loads such a list back, and iterates as index and stack pairs.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.api;

import com.mojang.datafixers.util.Pair;

import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;

import io.wispforest.accessories.api.AccessoriesAPI;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotType;
import io.wispforest.accessories.impl.AccessoriesContainerImpl;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;

import java.util.Iterator;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;

final class AccessoriesInventoryView extends ExpandedSimpleContainer {
    private final IDynamicStackHandler delegate;
    private final String viewName;

    AccessoriesInventoryView(AccessoriesCapability capability, SlotType slotType, IDynamicStackHandler delegate, String viewName) {
        // The super constructor gets only the slot count at construction time. The overrides below
        // ask the delegate each time, so a later size change follows the delegate.
        super(new AccessoriesContainerImpl(capability, slotType), delegate.getSlots(), viewName, false);
        this.delegate = delegate;
        this.viewName = viewName;
    }

    public int method_5439() {
        return delegate.getSlots();
    }

    public boolean method_5442() {
        for (int index = 0; index < delegate.getSlots(); index++) {
            if (!delegate.getStackInSlot(index).method_7960()) {
                return false;
            }
        }
        return true;
    }

    public class_1799 method_5438(int index) {
        return validIndex(index) ? delegate.getStackInSlot(index) : class_1799.field_8037;
    }

    public class_1799 method_5434(int index, int amount) {
        // The count taken is decided by the delegate's extractItem.
        return validIndex(index) ? delegate.extractItem(index, amount, false) : class_1799.field_8037;
    }

    /**
     * Reads the stack before clearing the slot, so the returned object is the one that was in it.
     */
    public class_1799 method_5441(int index) {
        if (!validIndex(index)) {
            return class_1799.field_8037;
        }
        class_1799 stack = delegate.getStackInSlot(index);
        delegate.setStackInSlot(index, class_1799.field_8037);
        return stack;
    }

    public void method_5447(int index, class_1799 stack) {
        if (validIndex(index)) {
            delegate.setStackInSlot(index, stack);
        }
    }

    public class_1799 getPreviousItem(int index) {
        return validIndex(index) ? delegate.getPreviousStackInSlot(index) : class_1799.field_8037;
    }

    public void setPreviousItem(int index, class_1799 stack) {
        if (validIndex(index)) {
            delegate.setPreviousStackInSlot(index, stack);
        }
    }

    public int method_5444() {
        // Returns 64 when the delegate has no slots. Otherwise slot 0's limit stands for every
        // slot.
        return delegate.getSlots() == 0 ? 64 : delegate.getSlotLimit(0);
    }

    public int method_58350(class_1799 stack) {
        // Example: a slot limit of 64 and an accessory maximum of 1 give 1.
        return Math.min(method_5444(), AccessoriesAPI.getOrDefaultAccessory(stack).maxStackSize(stack));
    }

    public boolean validIndex(int index) {
        return index >= 0 && index < delegate.getSlots();
    }

    public boolean isSlotFlagged(int index) {
        // Always false, since no slot is ever flagged here.
        return false;
    }

    public boolean wasNewlyConstructed() {
        return false;
    }

    public String name() {
        return viewName;
    }

    /**
     * Empty because every write already goes straight to the delegate.
     */
    public void method_5431() {
    }

    public void method_5448() {
        for (int index = 0; index < delegate.getSlots(); index++) {
            delegate.setStackInSlot(index, class_1799.field_8037);
        }
    }

    /**
     * Only non-empty slots are written, each tagged with its index, so an empty view yields an
     * empty list.
     */
    public class_2499 method_7660(class_7225.class_7874 lookup) {
        class_2499 list = new class_2499();
        for (int index = 0; index < delegate.getSlots(); index++) {
            class_1799 stack = delegate.getStackInSlot(index);
            if (!stack.method_7960()) {
                class_2487 tag = new class_2487();
                tag.method_10569("Slot", index);
                list.add(stack.method_57376(lookup, tag));
            }
        }
        return list;
    }

    public void method_7659(class_2499 list, class_7225.class_7874 lookup) {
        // Clears all slots first, so slots missing from the list end up empty. An entry whose Slot
        // is out of range, such as 7 in a four-slot view, is skipped. A stack that fails to parse
        // leaves its slot empty.
        method_5448();
        for (int index = 0; index < list.size(); index++) {
            class_2487 tag = list.method_10602(index);
            int slot = tag.method_10550("Slot");
            if (validIndex(slot)) {
                class_1799.method_57360(lookup, tag).ifPresent(stack -> delegate.setStackInSlot(slot, stack));
            }
        }
    }

    /**
     * Yields empty slots too, unlike the save method. hasNext reads the delegate's size on each
     * call.
     */
    public Iterator<Pair<Integer, class_1799>> iterator() {
        return new Iterator<>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < delegate.getSlots();
            }

            @Override
            public Pair<Integer, class_1799> next() {
                int current = index++;
                return Pair.of(current, delegate.getStackInSlot(current));
            }
        };
    }
}
