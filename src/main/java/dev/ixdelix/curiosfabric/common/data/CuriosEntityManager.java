/*
 * Which slot ids each entity type has on one side: from the entity files of the data packs
 * (data/<ns>/curios/entities and the bridges' folders: replace, entities, slots), players also
 * the slots that the config and the entrypoints create, and the bindings the bridges publish. Lookups resolve the ids against the same
 * side's CuriosSlotManager, so they always carry the current slot types, in slot order.
 */
package dev.ixdelix.curiosfabric.common.data;

import com.google.gson.JsonElement;
import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.common.slottype.SlotOrdering;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CuriosEntityManager implements SimpleSynchronousResourceReloadListener {
    public static final CuriosEntityManager SERVER = new CuriosEntityManager(CuriosSlotManager.SERVER);
    public static final CuriosEntityManager CLIENT = new CuriosEntityManager(CuriosSlotManager.CLIENT);

    private final CuriosSlotManager slots;
    private int version;
    private final Map<class_1299<?>, Set<String>> dataSlots = new LinkedHashMap<>();
    private final Map<class_1299<?>, Set<String>> bridgeSlots = new LinkedHashMap<>();

    private CuriosEntityManager(CuriosSlotManager slots) {
        this.slots = slots;
    }

    @Override
    public class_2960 getFabricId() {
        return class_2960.method_60655(CuriosFabricConstants.MOD_ID, "entities");
    }

    @Override
    public Collection<class_2960> getFabricDependencies() {
        List<class_2960> dependencies = new ArrayList<>(CompatibilityRuntime.resourceDependencies());
        dependencies.add(CuriosSlotManager.SERVER.getFabricId());
        return dependencies;
    }

    @Override
    public void method_14491(class_3300 manager) {
        Map<class_1299<?>, Set<String>> entitySlots = new LinkedHashMap<>();
        entitySlots.computeIfAbsent(class_1299.field_6097, ignored -> new LinkedHashSet<>()).addAll(CuriosSlotManager.PLAYER_SLOTS);
        for (CuriosSlotManager.DataFile file : CuriosSlotManager.dataFiles(manager, "entities")) {
            boolean replace = file.json().has("replace") && file.json().get("replace").getAsBoolean();
            List<String> ids = new ArrayList<>();
            if (file.json().has("slots")) {
                for (JsonElement slot : file.json().getAsJsonArray("slots")) {
                    ids.add(CompatibilityRuntime.nativeMappedId(file.source(), slot.getAsString()).orElse(slot.getAsString()));
                }
            }
            if (!file.json().has("entities")) {
                continue;
            }
            for (JsonElement entity : file.json().getAsJsonArray("entities")) {
                class_1299<?> type = class_7923.field_41177.method_10223(class_2960.method_60654(entity.getAsString()));
                if (type == null) {
                    CuriosFabricConstants.LOG.warn("Unknown entity type {} in entity slot file {}", entity.getAsString(), file.upstream());
                    continue;
                }
                Set<String> slots = entitySlots.computeIfAbsent(type, ignored -> new LinkedHashSet<>());
                if (replace) {
                    slots.clear();
                }
                slots.addAll(ids);
            }
        }
        setDataSlots(entitySlots);
    }

    /** Replaces the slot ids that the data files give each entity type. */
    public synchronized void setDataSlots(Map<class_1299<?>, Set<String>> entitySlots) {
        version++;
        dataSlots.clear();
        entitySlots.forEach((type, ids) -> dataSlots.put(type, new LinkedHashSet<>(ids)));
    }

    public synchronized void retainSlots(Set<String> validSlotIds) {
        version++;
        bridgeSlots.values().forEach(ids -> ids.retainAll(validSlotIds));
        bridgeSlots.values().removeIf(Set::isEmpty);
    }

    public synchronized void mergeEntitySlots(Map<class_1299<?>, Map<String, ISlotType>> entitySlots) {
        version++;
        entitySlots.forEach((type, byId) -> bridgeSlots.computeIfAbsent(type, ignored -> new LinkedHashSet<>()).addAll(byId.keySet()));
    }

    /** Changes with every change of the entity slots or of the slot types they resolve to. */
    public synchronized long version() {
        return ((long) version << 32) | slots.version();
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
