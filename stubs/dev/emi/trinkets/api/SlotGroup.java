/*
 * Stand-in for Trinkets' SlotGroup: a named group of slot types (e.g. hand holding ring and glove).
 */
package dev.emi.trinkets.api;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SlotGroup {
    private final String name;
    private final int order;
    private final Map<String, SlotType> slots;

    private SlotGroup(String name, int order, Map<String, SlotType> slots) {
        this.name = name;
        this.order = order;
        this.slots = Collections.unmodifiableMap(slots);
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public Map<String, SlotType> getSlots() {
        return slots;
    }

    public static final class Builder {
        private final String name;
        private final int order;
        private final Map<String, SlotType> slots = new LinkedHashMap<>();

        /** slotId is the vanilla screen slot Trinkets places the group on; the stand-in has no screen. */
        public Builder(String name, int slotId, int order) {
            this.name = name;
            this.order = order;
        }

        public Builder addSlot(String name, SlotType slot) {
            slots.put(name, slot);
            return this;
        }

        public SlotGroup build() {
            return new SlotGroup(name, order, new LinkedHashMap<>(slots));
        }
    }
}
