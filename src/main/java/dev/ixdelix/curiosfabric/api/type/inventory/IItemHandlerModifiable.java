/*
 * Adds to the read, insert and extract contract of IItemHandler a setter that replaces a slot's
 * stack outright, with no simulate flag and no remainder returned. Because the method returns
 * void, whatever stack it overwrites is not handed back, so the caller must account for it before
 * calling.
 */
package dev.ixdelix.curiosfabric.api.type.inventory;

import net.minecraft.class_1799;

public interface IItemHandlerModifiable extends IItemHandler {
    /**
     * Overrides the stack in the given slot. This method is used by the
     * standard Slot implementations to set or clear the held stack, but
     * can also be used to directly modify the contents of the handler.
     * <br>
     * <b>NOTICE: This could leads to lose items in hand, please use with caution.</b>
     *
     * @param slot  Slot to modify
     * @param stack ItemStack to set slot to (may be empty).
     * @throws RuntimeException if the handler is called in a way that violates it's validity
     *                          <br>
     *                          Notably, any operation that inserts items (changes the size of a non-empty stack) should fire an exception.
     *                          <br>
     *                          "Stacks can only be swapped or emptied by this function"
     */
    void setStackInSlot(int slot, class_1799 stack);
}
