/*
 * Stand-in for Minecraft's GameOptions (intermediary class_315): the options the client reads.
 */
package net.minecraft;

public class class_315 {
    /** advancedItemTooltips */
    public boolean field_1827;

    /** inventoryKey (E) */
    public final class_304 field_1822 = new class_304("key.inventory", 69, "key.categories.inventory");
}
