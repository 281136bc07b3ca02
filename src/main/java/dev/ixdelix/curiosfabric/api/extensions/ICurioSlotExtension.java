/*
 * Extra behaviour of the curio slots of one slot id: the stack the slot shows and the tooltip lines
 * it adds. The defaults show the stack as it is and add nothing.
 */
package dev.ixdelix.curiosfabric.api.extensions;

import dev.ixdelix.curiosfabric.api.SlotContext;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

import java.util.List;

public interface ICurioSlotExtension {
    ICurioSlotExtension DEFAULT = new ICurioSlotExtension() {
    };

    default class_1799 getDisplayStack(SlotContext slotContext, class_1799 stack) {
        return stack;
    }

    default List<class_2561> getSlotTooltip(SlotContext slotContext, class_1836 tooltipType) {
        return List.of();
    }
}
