/*
 * Stand-in for the foreign NeoForge curios API's ICurioItem: the interface of items with curio
 * hooks. The bridge calls the hooks by name on the item's class; the defaults answer for items
 * that do not override them.
 */
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.class_1799;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    default boolean canEquip(SlotContext slotContext, class_1799 stack) {
        return true;
    }

    default boolean canUnequip(SlotContext slotContext, class_1799 stack) {
        return true;
    }
}
