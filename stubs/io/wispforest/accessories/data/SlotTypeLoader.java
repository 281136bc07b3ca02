/*
 * Stand-in for Accessories' slot loader (reload id accessories:slot_loader): reads
 * data/<namespace>/accessories/slot/<name>.json with the host's resource manager on every data
 * reload, or on first use. Fields: name (else the file path), translation, icon, amount (1), order
 * (0), validators (accessories:tag and accessories:component), drop_rule (DEFAULT),
 * allow_equip_from_use (true). Client and server share the data, as after Accessories' sync.
 */
package io.wispforest.accessories.data;

import com.google.gson.JsonObject;

import io.wispforest.accessories.api.DropRule;
import io.wispforest.accessories.api.slot.ExtraSlotTypeProperties;
import io.wispforest.accessories.api.slot.SlotType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

public final class SlotTypeLoader implements SimpleSynchronousResourceReloadListener {
    public static final SlotTypeLoader INSTANCE = new SlotTypeLoader();

    static {
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(INSTANCE);
    }

    private volatile Map<String, SlotType> slots;

    /**
     * The client flag is ignored here, so both sides read one map; in Accessories it picks between
     * the client's copy, filled by sync, and the server's own.
     */
    public Map<String, SlotType> getSlotTypes(boolean client) {
        if (slots == null) {
            method_14491(new class_3300());
        }
        return slots;
    }

    @Override
    public class_2960 getFabricId() {
        return class_2960.method_60655("accessories", "slot_loader");
    }

    @Override
    public void method_14491(class_3300 manager) {
        Map<String, SlotType> loaded = new LinkedHashMap<>();
        manager.findJson("accessories/slot").forEach((id, json) -> {
            String name = json.has("name") ? json.get("name").getAsString() : id.method_12832();
            Set<class_2960> validators = new LinkedHashSet<>();
            if (json.has("validators")) {
                json.getAsJsonArray("validators").forEach(entry -> validators.add(class_2960.method_60654(entry.getAsString())));
            } else {
                validators.add(class_2960.method_60655("accessories", "tag"));
                validators.add(class_2960.method_60655("accessories", "component"));
            }
            loaded.put(name, new SlotType(
                    name,
                    string(json, "translation", "accessories.slot." + name.replace(':', '.')),
                    json.has("icon") ? class_2960.method_60654(json.get("icon").getAsString()) : null,
                    json.has("amount") ? json.get("amount").getAsInt() : 1,
                    Collections.unmodifiableSet(validators),
                    DropRule.valueOf(string(json, "drop_rule", "DEFAULT").toUpperCase(Locale.ROOT)),
                    json.has("order") ? json.get("order").getAsInt() : 0));
            ExtraSlotTypeProperties.PROPERTIES.put(name, new ExtraSlotTypeProperties(
                    !json.has("allow_equip_from_use") || json.get("allow_equip_from_use").getAsBoolean()));
        });
        slots = Collections.unmodifiableMap(loaded);
    }

    private static String string(JsonObject json, String key, String fallback) {
        return json.has(key) ? json.get(key).getAsString() : fallback;
    }
}
