/*
 * The one order of slot types that every list of slots follows: by order value (a slot without
 * one comes after those with one), then by identifier.
 */
package dev.ixdelix.curiosfabric.common.slottype;

import dev.ixdelix.curiosfabric.api.type.ISlotType;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class SlotOrdering {
    private static final Comparator<ISlotType> ORDER = Comparator
            .comparingInt((ISlotType slot) -> slot.getOrder().orElse(Integer.MAX_VALUE))
            .thenComparing(ISlotType::getIdentifier);

    private SlotOrdering() {
    }

    public static List<ISlotType> order(Collection<ISlotType> slots) {
        return slots.stream().sorted(ORDER).toList();
    }
}
