/*
 * Stand-in for Trinkets' SlotAttributes: the attribute that stands for the size of one Trinkets
 * slot, named by its "group/slot" path.
 */
package dev.emi.trinkets.api;

import net.minecraft.class_1320;

public final class SlotAttributes {
    private SlotAttributes() {
    }

    public static final class SlotEntityAttribute extends class_1320 {
        public final String slot;

        public SlotEntityAttribute(String slot) {
            super("trinkets.slot." + slot.replace('/', '.'), 0);
            this.slot = slot;
        }
    }
}
