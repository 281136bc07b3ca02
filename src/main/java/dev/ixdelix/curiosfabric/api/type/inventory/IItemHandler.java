package dev.ixdelix.curiosfabric.api.type.inventory;

import net.minecraft.class_1799;

/**
 * For dealing with any kind of items.
 * <p/>
 * This is the base type of all item handlers.
 */
public interface IItemHandler
{
    /**
     * @return Number of slots available
     */
    int getSlots();

    /**
     * Returns the ItemStack in a given slot.
     * The result's stack size may be greater than the itemstacks max size.
     * If the result is null, then the slot is empty.
     * If the result is not null but the stack size is zero, then it represents
     * an empty slot that will only accept* a specific itemstack.
     * <p/>
     * IMPORTANT: This ItemStack MUST NOT be modified. This method is not for
     * altering an inventories contents. Any implementers who are able to detect
     * modification through this method should throw an exception.
     * <p/>
     * SERIOUSLY: DO NOT MODIFY THIS ItemStack
     *
     * @param slot Slot to query
     * @return ItemStack in given slot. MAY BE A NULL STACK
     */
    class_1799 getStackInSlot(int slot);

    /**
     * Attempts to insert the specified ItemStack into the given slot. The ItemStack
     * must not be modified. The returned stack must be a new ItemStack if changes
     * are made.
     *
     * @param slot     Slot to insert into.
     * @param stack    ItemStack to insert. This must not be modified by the item handler.
     * @param simulate If true, the insertion is only simulated
     * @return The remaining ItemStack that was not inserted (if the entire stack is accepted, then return an empty ItemStack).
     * May be the same as the input ItemStack if unchanged, otherwise a new ItemStack.
     */
    class_1799 insertItem(int slot, class_1799 stack, boolean simulate);

    /**
     * Extracts an ItemStack from the given slot. The returned value must be empty
     * if nothing is extracted, otherwise it's stack size must not be greater than {@code amount}.
     *
     * @param slot     Slot to extract from.
     * @param amount   Amount to extract (may be greater than the current stack's max limit)
     * @param simulate If true, the extraction is only simulated
     * @return ItemStack extracted from the slot, must be empty if nothing can be extracted.
     * The returned ItemStack can be safely modified after, so item handlers should return a new or copied stack.
     */
    class_1799 extractItem(int slot, int amount, boolean simulate);

    /**
     * Retrieves the maximum stack size allowed to exist in the given slot.
     *
     * @param slot Slot to query.
     * @return The maximum stack size allowed in the slot.
     */
    int getSlotLimit(int slot);

    /**
     * Returns true if the specified ItemStack can be inserted into the slot
     *
     * @param slot  Slot to query for validity
     * @param stack Stack to test with for validity
     * @return true if the slot can insert the ItemStack, not considering the current state of the inventory. false if the slot can never insert the ItemStack in any situation.
     */
    boolean isItemValid(int slot, class_1799 stack);
}
