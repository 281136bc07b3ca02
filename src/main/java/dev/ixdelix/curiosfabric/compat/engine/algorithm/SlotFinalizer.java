/*
 * Returns the slot types in the order given by SlotOrdering.order, so callers have one entry point
 * for fixing iteration order.
 */
package dev.ixdelix.curiosfabric.compat.engine.algorithm;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.common.slottype.SlotOrdering;

import java.util.Collection;
import java.util.List;

/**
 * Finalizes the iteration order of slot types.
 */
public final class SlotFinalizer {
    private SlotFinalizer() {}

    public static List<ISlotType> finalizeOrder(Collection<ISlotType> slots) {
        return SlotOrdering.order(slots);
    }
}
