/*
 * Which slot ids each entity type has on one side: from the entity files of the data packs, and
 * from the bindings the compatibility bridges publish. Lookups resolve the ids against the same
 * side's CuriosSlotManager, so they always carry the current slot types, in slot order.
 */
package dev.ixdelix.curiosfabric.common.data;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.common.slottype.SlotOrdering;
import net.minecraft.class_1299;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CuriosEntityManager {
    public static final CuriosEntityManager SERVER = new CuriosEntityManager(CuriosSlotManager.SERVER);
    public static final CuriosEntityManager CLIENT = new CuriosEntityManager(CuriosSlotManager.CLIENT);

    private final CuriosSlotManager slots;
    private final Map<class_1299<?>, Set<String>> dataSlots = new LinkedHashMap<>();
    private final Map<class_1299<?>, Set<String>> bridgeSlots = new LinkedHashMap<>();

    private CuriosEntityManager(CuriosSlotManager slots) {
        this.slots = slots;
    }

    /** Replaces the slot ids that the data files give each entity type. */
    public synchronized void setDataSlots(Map<class_1299<?>, Set<String>> entitySlots) {
        dataSlots.clear();
        entitySlots.forEach((type, ids) -> dataSlots.put(type, new LinkedHashSet<>(ids)));
    }

    public synchronized void retainSlots(Set<String> validSlotIds) {
        bridgeSlots.values().forEach(ids -> ids.retainAll(validSlotIds));
        bridgeSlots.values().removeIf(Set::isEmpty);
    }

    public synchronized void mergeEntitySlots(Map<class_1299<?>, Map<String, ISlotType>> entitySlots) {
        entitySlots.forEach((type, byId) -> bridgeSlots.computeIfAbsent(type, ignored -> new LinkedHashSet<>()).addAll(byId.keySet()));
    }

    /** The slot types of that entity type, by id, in slot order. */
    public synchronized Map<String, ISlotType> getEntitySlots(class_1299<?> type) {
        List<ISlotType> found = new ArrayList<>();
        Set<String> ids = new LinkedHashSet<>(dataSlots.getOrDefault(type, Set.of()));
        ids.addAll(bridgeSlots.getOrDefault(type, Set.of()));
        ids.forEach(id -> slots.getSlot(id).ifPresent(found::add));
        Map<String, ISlotType> result = new LinkedHashMap<>();
        SlotOrdering.order(found).forEach(slot -> result.put(slot.getIdentifier(), slot));
        return result;
    }

    /** The entity types with slots, for the client's sync. */
    public synchronized Map<class_1299<?>, Set<String>> getAllEntitySlotIds() {
        Map<class_1299<?>, Set<String>> all = new LinkedHashMap<>();
        dataSlots.forEach((type, ids) -> all.computeIfAbsent(type, ignored -> new LinkedHashSet<>()).addAll(ids));
        bridgeSlots.forEach((type, ids) -> all.computeIfAbsent(type, ignored -> new LinkedHashSet<>()).addAll(ids));
        return all;
    }
}
