/*
 * Stand-in for Minecraft's TagGroupLoader (intermediary class_3503): reads the tag files of one
 * registry from the resource manager. method_33174 is the point the tag mirroring mixin hooks.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_3503<T> {
    private final String field_15605;

    public class_3503(String dataType) {
        this.field_15605 = dataType;
    }

    public Map<class_2960, List<class_5145>> method_33174(class_3300 resourceManager) {
        Map<class_2960, List<class_5145>> tags = new LinkedHashMap<>();
        resourceManager.findJson(field_15605).forEach((id, json) -> {
            List<class_5145> entries = tags.computeIfAbsent(id, ignored -> new ArrayList<>());
            if (json.has("replace") && json.get("replace").getAsBoolean()) {
                entries.clear();
            }
            json.getAsJsonArray("values").forEach(value -> {
                String raw = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                entries.add(new class_5145(raw, "datapack"));
            });
        });
        return tags;
    }

    /** Stand-in for TagGroupLoader.TrackedEntry: one tag entry and the pack it came from. */
    public record class_5145(String entry, String source) {
    }
}
