/*
 * Pairs a slot's context with the stack found there.
 */
package dev.ixdelix.curiosfabric.api;

import net.minecraft.class_1799;

public record SlotResult(SlotContext slotContext, class_1799 stack) {
}
