/*
 * Stand-in for Accessories' SlotEntryReference: a worn stack and the slot it is in.
 */
package io.wispforest.accessories.api.slot;

import net.minecraft.class_1799;

public record SlotEntryReference(SlotReference reference, class_1799 stack) {
}
