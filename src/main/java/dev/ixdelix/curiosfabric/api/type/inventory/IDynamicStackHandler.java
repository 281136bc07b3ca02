/*
 * A resizable list of stacks that also remembers, per index, the stack that was there at the last
 * change check, so the inventory can tell what was equipped or taken off.
 */
package dev.ixdelix.curiosfabric.api.type.inventory;

import net.minecraft.class_1799;

public interface IDynamicStackHandler extends IItemHandlerModifiable {
    class_1799 getPreviousStackInSlot(int slot);

    void setPreviousStackInSlot(int slot, class_1799 stack);
}
