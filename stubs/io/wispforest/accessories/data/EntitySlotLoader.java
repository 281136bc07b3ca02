/*
 * Stand-in for Accessories' entity slot loader (reload id accessories:entity_slot_loader, after
 * the slot loader): reads data/<namespace>/accessories/entity/*.json, each {"entities": [entity
 * type ids], "slots": [slot names]}, and gives every listed entity type those slots (unknown names
 * and types are skipped; files add up). Client and server share the data.
 */
package io.wispforest.accessories.data;

import io.wispforest.accessories.api.slot.SlotType;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

public final class EntitySlotLoader implements SimpleSynchronousResourceReloadListener {
    public static final EntitySlotLoader INSTANCE = new EntitySlotLoader();

    static {
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(INSTANCE);
    }

    private volatile Map<class_1299<?>, Map<String, SlotType>> entitySlots;

    public static Map<String, SlotType> getEntitySlots(class_1309 entity) {
        boolean client = entity.method_37908() != null && entity.method_37908().method_8608();
        return INSTANCE.getEntitySlotData(client).getOrDefault(entity.method_5864(), Map.of());
    }

    /**
     * The client flag is ignored here, so both sides read the same map; in Accessories it selects
     * the client's synced map or the server's.
     */
    public Map<class_1299<?>, Map<String, SlotType>> getEntitySlotData(boolean client) {
        if (entitySlots == null) {
            method_14491(new class_3300());
        }
        return entitySlots;
    }

    @Override
    public class_2960 getFabricId() {
        return class_2960.method_60655("accessories", "entity_slot_loader");
    }

    @Override
    public Collection<class_2960> getFabricDependencies() {
        return List.of(SlotTypeLoader.INSTANCE.getFabricId());
    }

    @Override
    public void method_14491(class_3300 manager) {
        Map<String, SlotType> slots = SlotTypeLoader.INSTANCE.getSlotTypes(false);
        Map<class_1299<?>, Map<String, SlotType>> loaded = new LinkedHashMap<>();
        manager.findJson("accessories/entity").values().forEach(json -> json.getAsJsonArray("entities").forEach(entityId -> {
            class_1299<?> type = class_7923.field_41177.method_10223(class_2960.method_60654(entityId.getAsString()));
            if (type == null) {
                return;
            }
            Map<String, SlotType> typeSlots = loaded.computeIfAbsent(type, ignored -> new LinkedHashMap<>());
            json.getAsJsonArray("slots").forEach(name -> {
                SlotType slot = slots.get(name.getAsString());
                if (slot != null) {
                    typeSlots.put(slot.name(), slot);
                }
            });
        }));
        loaded.replaceAll((type, typeSlots) -> Collections.unmodifiableMap(typeSlots));
        entitySlots = Collections.unmodifiableMap(loaded);
    }
}
