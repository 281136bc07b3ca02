/*
 * The item component curiosfabric:attribute_modifiers: attribute modifiers that a stack gives its
 * wearer while it sits in a curio slot. Each entry names an attribute by id, the modifier, and the
 * slot id it applies in (empty: every slot). An attribute id of the form curiosfabric:<slot>
 * stands for the size of that slot (SlotAttribute); any other id is looked up in the attribute
 * registry. JSON form: a list of {"attribute", "id", "amount", "operation", "slot"} objects, the
 * operation one of add_value, add_multiplied_base, add_multiplied_total, the slot optional.
 */
package dev.ixdelix.curiosfabric.api;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.ArrayList;
import java.util.List;

public record CurioAttributeModifiers(List<Entry> entries) {
    private static final String SLOT_NAMESPACE = "curiosfabric";
    private static final List<String> OPERATIONS = List.of("add_value", "add_multiplied_base", "add_multiplied_total");

    public static final Codec<CurioAttributeModifiers> CODEC = Codec.of(CurioAttributeModifiers::toJson, CurioAttributeModifiers::fromJson);
    public static final class_9139<class_9129, CurioAttributeModifiers> STREAM_CODEC = class_9139.method_56438((buf, value) -> {
        buf.writeVarInt(value.entries.size());
        for (Entry entry : value.entries) {
            buf.writeIdentifier(entry.attribute);
            buf.writeIdentifier(entry.modifier.comp_2447());
            buf.writeDouble(entry.modifier.comp_2449());
            buf.writeVarInt(entry.modifier.comp_2450().ordinal());
            buf.writeString(entry.slot);
        }
    }, buf -> {
        List<Entry> entries = new ArrayList<>();
        for (int count = buf.readVarInt(); count > 0; count--) {
            class_2960 attribute = buf.readIdentifier();
            class_1322 modifier = new class_1322(buf.readIdentifier(), buf.readDouble(), class_1322.class_1323.values()[buf.readVarInt()]);
            entries.add(new Entry(attribute, modifier, buf.readString()));
        }
        return new CurioAttributeModifiers(entries);
    });

    public CurioAttributeModifiers {
        entries = List.copyOf(entries);
    }

    /** One modifier of one attribute, in the slot of that id or, when the id is empty, in every slot. */
    public record Entry(class_2960 attribute, class_1322 modifier, String slot) {
    }

    /** The modifiers that apply while the stack is worn in that slot; entries of unknown attributes are left out. */
    public Multimap<class_6880<class_1320>, class_1322> modifiers(String slotId) {
        Multimap<class_6880<class_1320>, class_1322> result = LinkedHashMultimap.create();
        for (Entry entry : entries) {
            if (!entry.slot.isEmpty() && !entry.slot.equals(slotId)) {
                continue;
            }
            if (entry.attribute.method_12836().equals(SLOT_NAMESPACE)) {
                result.put(SlotAttribute.getOrCreate(entry.attribute.method_12832()), entry.modifier);
            } else if (class_7923.field_41190.method_10250(entry.attribute)) {
                result.put(class_6880.method_40223(class_7923.field_41190.method_10223(entry.attribute)), entry.modifier);
            }
        }
        return result;
    }

    private static JsonElement toJson(CurioAttributeModifiers value) {
        JsonArray list = new JsonArray();
        for (Entry entry : value.entries) {
            JsonObject json = new JsonObject();
            json.addProperty("attribute", entry.attribute.toString());
            json.addProperty("id", entry.modifier.comp_2447().toString());
            json.addProperty("amount", entry.modifier.comp_2449());
            json.addProperty("operation", OPERATIONS.get(entry.modifier.comp_2450().ordinal()));
            json.addProperty("slot", entry.slot);
            list.add(json);
        }
        return list;
    }

    private static CurioAttributeModifiers fromJson(JsonElement json) {
        if (json == null || !json.isJsonArray()) {
            throw new JsonParseException("Expected a list of curio attribute modifiers, got " + json);
        }
        List<Entry> entries = new ArrayList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            int operation = OPERATIONS.indexOf(field(entry, "operation").getAsString());
            if (operation < 0) {
                throw new JsonParseException("Unknown operation " + entry.get("operation") + ", expected one of " + OPERATIONS);
            }
            class_1322 modifier = new class_1322(class_2960.method_60654(field(entry, "id").getAsString()), field(entry, "amount").getAsDouble(),
                    class_1322.class_1323.values()[operation]);
            String slot = entry.has("slot") ? entry.get("slot").getAsString() : "";
            entries.add(new Entry(class_2960.method_60654(field(entry, "attribute").getAsString()), modifier, slot));
        }
        return new CurioAttributeModifiers(entries);
    }

    private static JsonElement field(JsonObject json, String key) {
        if (!json.has(key)) {
            throw new JsonParseException("Missing " + key + " in " + json);
        }
        return json.get(key);
    }
}
