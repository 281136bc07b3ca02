/*
 * The slot types of one side. Data slots come from the slot files of the data packs (and the
 * entrypoints' messages); dynamic slots are published by the compatibility bridges, each under
 * the id of the bridge that owns it; a bridge replaces only its own. A data slot wins over a dynamic slot of the same id. SERVER
 * is filled on the server, CLIENT from the server's sync.
 */
package dev.ixdelix.curiosfabric.common.data;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.common.slottype.SlotOrdering;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CuriosSlotManager {
    public static final CuriosSlotManager SERVER = new CuriosSlotManager();
    public static final CuriosSlotManager CLIENT = new CuriosSlotManager();

    private final Map<String, ISlotType> dataSlots = new LinkedHashMap<>();
    private final Map<String, ISlotType> dynamicSlots = new LinkedHashMap<>();
    private final Map<String, String> dynamicOwners = new LinkedHashMap<>();
    private Map<String, ISlotType> merged = Map.of();

    private CuriosSlotManager() {
    }

    public synchronized Optional<ISlotType> getSlot(String id) {
        return Optional.ofNullable(merged.get(id));
    }

    /** Every slot type by id, in slot order. */
    public synchronized Map<String, ISlotType> getSlots() {
        return merged;
    }

    /** Replaces the data slots, as a data load or the client's sync does. */
    public synchronized void setDataSlots(Map<String, ISlotType> slots) {
        dataSlots.clear();
        dataSlots.putAll(slots);
        rebuild();
    }

    public synchronized void mergeSlots(Map<String, ISlotType> slots, String ownerBridgeId) {
        slots.forEach((id, slot) -> {
            if (dynamicOwners.getOrDefault(id, ownerBridgeId).equals(ownerBridgeId)) {
                dynamicSlots.put(id, slot);
                dynamicOwners.put(id, ownerBridgeId);
            }
        });
        rebuild();
    }

    public synchronized void retainDynamicSlots(Set<String> keepIds, Set<String> validOwners) {
        dynamicSlots.keySet().removeIf(id -> !keepIds.contains(id) || !validOwners.contains(dynamicOwners.get(id)));
        dynamicOwners.keySet().retainAll(dynamicSlots.keySet());
        rebuild();
    }

    private void rebuild() {
        Map<String, ISlotType> all = new LinkedHashMap<>(dynamicSlots);
        all.putAll(dataSlots);
        Map<String, ISlotType> ordered = new LinkedHashMap<>();
        SlotOrdering.order(all.values()).forEach(slot -> ordered.put(slot.getIdentifier(), slot));
        merged = Collections.unmodifiableMap(ordered);
    }
}
