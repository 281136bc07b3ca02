/*
 * Stand-in for Trinkets' EntitySlotLoader: which slots each entity type has, from
 * data/trinkets/entities/*.json ({"entities": ["player"], "slots": ["hand/ring", ...]}), read with
 * the host's resource manager when first used and again on reload. CLIENT and SERVER read the same
 * data (one JVM).
 */
package dev.emi.trinkets.data;

import com.google.gson.JsonElement;

import dev.emi.trinkets.api.SlotGroup;
import dev.emi.trinkets.api.SlotType;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

public class EntitySlotLoader {
    public static final EntitySlotLoader CLIENT = new EntitySlotLoader();
    public static final EntitySlotLoader SERVER = new EntitySlotLoader();

    private Map<class_1299<?>, Map<String, SlotGroup>> slots = Map.of();

    private EntitySlotLoader() {
        reload(SlotLoader.RESOURCES);
    }

    public synchronized void reload(class_3300 manager) {
        Map<class_1299<?>, Map<String, SlotGroup.Builder>> builders = new LinkedHashMap<>();
        manager.findJson("entities").forEach((id, json) -> {
            if (!id.method_12836().equals("trinkets") || !json.has("entities") || !json.has("slots")) {
                return;
            }
            for (JsonElement entity : json.getAsJsonArray("entities")) {
                class_1299<?> type = class_7923.field_41177.method_10223(class_2960.method_60654(entity.getAsString()));
                if (type == null) {
                    continue;
                }
                Map<String, SlotGroup.Builder> groups = builders.computeIfAbsent(type, ignored -> new LinkedHashMap<>());
                for (JsonElement slot : json.getAsJsonArray("slots")) {
                    String path = slot.getAsString();
                    int separator = path.indexOf('/');
                    SlotType slotType = separator < 1 ? null
                            : SlotLoader.INSTANCE.slotType(path.substring(0, separator), path.substring(separator + 1));
                    if (slotType != null) {
                        groups.computeIfAbsent(slotType.getGroup(), group -> new SlotGroup.Builder(group, groups.size(), 0))
                                .addSlot(slotType.getName(), slotType);
                    }
                }
            }
        });
        Map<class_1299<?>, Map<String, SlotGroup>> loaded = new LinkedHashMap<>();
        builders.forEach((type, groups) -> {
            Map<String, SlotGroup> built = new LinkedHashMap<>();
            groups.forEach((name, builder) -> built.put(name, builder.build()));
            loaded.put(type, built);
        });
        slots = loaded;
    }

    public synchronized Map<String, SlotGroup> getEntitySlots(class_1299<?> type) {
        return slots.getOrDefault(type, Map.of());
    }
}
