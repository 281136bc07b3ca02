/*
 * Stand-in for Trinkets' SlotLoader: the slot definitions of data/trinkets/slots/<group>/<slot>.json
 * (order, amount, icon, drop_rule, validator_predicates, quick_move_predicates, tooltip_predicates),
 * read with the host's resource manager when first used and again on reload.
 */
package dev.emi.trinkets.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.emi.trinkets.api.SlotType;
import dev.emi.trinkets.api.TrinketEnums;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3300;

public class SlotLoader {
    /** One resource manager for both loaders (it opens the classpath's jars once). */
    static final class_3300 RESOURCES = new class_3300();
    public static final SlotLoader INSTANCE = new SlotLoader();

    private Map<String, GroupData> slots = new LinkedHashMap<>();

    /**
     * Reads the slot data as soon as the single instance is built, which happens when this class
     * is first used; in Trinkets the loader reads nothing when it is constructed and fills its
     * slots only during the game's resource reload.
     */
    private SlotLoader() {
        reload(RESOURCES);
    }

    public synchronized void reload(class_3300 manager) {
        Map<String, GroupData> loaded = new LinkedHashMap<>();
        manager.findJson("slots").forEach((id, json) -> {
            int separator = id.method_12832().indexOf('/');
            if (!id.method_12836().equals("trinkets") || separator < 1) {
                return;
            }
            loaded.computeIfAbsent(id.method_12832().substring(0, separator), group -> new GroupData())
                    .slots.put(id.method_12832().substring(separator + 1), new SlotData(json));
        });
        slots = loaded;
    }

    /** The slot type of group/name, or null when the data defines no such slot. */
    synchronized SlotType slotType(String group, String name) {
        GroupData data = slots.get(group);
        SlotData slot = data == null ? null : data.slots.get(name);
        return slot == null ? null : slot.create(group, name);
    }

    static class GroupData {
        private final Map<String, SlotData> slots = new LinkedHashMap<>();
    }

    static class SlotData {
        private final int order;
        private final int amount;
        private final String icon;
        private final String dropRule;
        private final Set<String> validatorPredicates;
        private final Set<String> quickMovePredicates;
        private final Set<String> tooltipPredicates;

        SlotData(JsonObject json) {
            order = json.has("order") ? json.get("order").getAsInt() : 0;
            amount = json.has("amount") ? json.get("amount").getAsInt() : 1;
            icon = json.has("icon") ? json.get("icon").getAsString() : "";
            dropRule = json.has("drop_rule") ? json.get("drop_rule").getAsString() : "DEFAULT";
            validatorPredicates = strings(json, "validator_predicates", "trinkets:tag");
            quickMovePredicates = strings(json, "quick_move_predicates", "trinkets:all");
            tooltipPredicates = strings(json, "tooltip_predicates", "trinkets:all");
        }

        private static Set<String> strings(JsonObject json, String key, String fallback) {
            Set<String> result = new LinkedHashSet<>();
            if (json.get(key) instanceof JsonArray array) {
                for (JsonElement element : array) {
                    result.add(element.getAsString());
                }
            }
            return result.isEmpty() ? Set.of(fallback) : result;
        }

        SlotType create(String group, String name) {
            TrinketEnums.DropRule rule;
            try {
                rule = TrinketEnums.DropRule.valueOf(dropRule);
            } catch (IllegalArgumentException unknown) {
                rule = TrinketEnums.DropRule.DEFAULT;
            }
            class_2960 iconId = class_2960.method_12829(icon);
            return new SlotType(group, name, order, amount, iconId == null ? class_2960.method_60654("") : iconId,
                    ids(quickMovePredicates), ids(validatorPredicates), ids(tooltipPredicates), rule);
        }

        private static Set<class_2960> ids(Set<String> values) {
            Set<class_2960> result = new LinkedHashSet<>();
            values.forEach(value -> {
                class_2960 id = class_2960.method_12829(value);
                if (id != null) {
                    result.add(id);
                }
            });
            return result;
        }
    }
}
