/*
 * The slot types of one side. Data slots come from the slot files of the data packs
 * (data/<ns>/curios/slots, and the folders the bridges name, whose ids map through the bridge),
 * then the common config's slots entries, then the CuriosEntrypoint messages; dynamic slots are published by the compatibility bridges, each under
 * the id of the bridge that owns it; a bridge replaces only its own. A data slot wins over a dynamic slot of the same id. SERVER
 * is filled on the server, CLIENT from the server's sync.
 */
package dev.ixdelix.curiosfabric.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.SlotTypeMessage;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.curiosfabric.common.slottype.SlotOrdering;
import dev.ixdelix.curiosfabric.common.slottype.SlotType;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotDataDirectory;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class CuriosSlotManager implements SimpleSynchronousResourceReloadListener {
    /** The slot files of this mod; the bridges add their own folders. */
    public static final SlotDataDirectory OWN_SLOTS = new SlotDataDirectory("curios/slots", SlotSource.CURIOSFABRIC, false);
    /** Slots that the entrypoints' create messages and the config entries made, given to players. */
    static final Set<String> PLAYER_SLOTS = new LinkedHashSet<>();
    private static final List<SlotTypeMessage> CREATE_MESSAGES = new ArrayList<>();
    private static final List<SlotTypeMessage> MODIFY_MESSAGES = new ArrayList<>();

    public static final CuriosSlotManager SERVER = new CuriosSlotManager();
    public static final CuriosSlotManager CLIENT = new CuriosSlotManager();

    private final Map<String, ISlotType> dataSlots = new LinkedHashMap<>();
    private final Map<String, ISlotType> dynamicSlots = new LinkedHashMap<>();
    private final Map<String, String> dynamicOwners = new LinkedHashMap<>();
    private Map<String, ISlotType> merged = Map.of();
    private int version;

    private CuriosSlotManager() {
    }

    /** Keeps the entrypoints' requests; each data load applies them again. */
    public static synchronized void addMessages(Collection<SlotTypeMessage> create, Collection<SlotTypeMessage> modify) {
        CREATE_MESSAGES.addAll(create);
        MODIFY_MESSAGES.addAll(modify);
    }

    @Override
    public class_2960 getFabricId() {
        return class_2960.method_60655(CuriosFabricConstants.MOD_ID, "slots");
    }

    @Override
    public Collection<class_2960> getFabricDependencies() {
        return CompatibilityRuntime.resourceDependencies();
    }

    @Override
    public void method_14491(class_3300 manager) {
        Map<String, SlotType.Builder> builders = new LinkedHashMap<>();
        for (DataFile file : dataFiles(manager, "slots")) {
            if (file.json().has("replace") && file.json().get("replace").getAsBoolean()) {
                builders.remove(file.id());
            }
            apply(builders.computeIfAbsent(file.id(), id -> new SlotType.Builder(id).mappingIdentifier(file.upstream()).source(file.source())), file.json());
        }
        Set<String> playerSlots = new LinkedHashSet<>();
        List<String> entries = CuriosFabricConfig.COMMON == null ? List.of() : CuriosFabricConfig.COMMON.value().slots;
        for (String entry : entries) {
            try {
                SlotTypeMessage message = parseConfigEntry(entry);
                apply(builders.computeIfAbsent(message.identifier(), SlotType.Builder::new), message);
                playerSlots.add(message.identifier());
            } catch (IllegalArgumentException e) {
                CuriosFabricConstants.LOG.error("Ignoring malformed slots entry \"{}\": {}", entry, e.getMessage());
            }
        }
        synchronized (CuriosSlotManager.class) {
            for (SlotTypeMessage message : CREATE_MESSAGES) {
                apply(builders.computeIfAbsent(message.identifier(), SlotType.Builder::new), message);
                playerSlots.add(message.identifier());
            }
            for (SlotTypeMessage message : MODIFY_MESSAGES) {
                SlotType.Builder builder = builders.get(message.identifier());
                if (builder != null) {
                    apply(builder, message);
                }
            }
            PLAYER_SLOTS.clear();
            PLAYER_SLOTS.addAll(playerSlots);
        }
        Map<String, ISlotType> slots = new LinkedHashMap<>();
        builders.forEach((id, builder) -> slots.put(id, builder.build()));
        setDataSlots(slots);
    }

    /** One data file: where it came from, its name there, the slot id it stands for, and its JSON. */
    record DataFile(SlotSource source, String upstream, String id, JsonObject json) {
    }

    /**
     * The JSON files of the data directories of that kind ("slots" or "entities"), ids already
     * mapped: this mod's folder takes every namespace but the bridges' own, a bridge's folder only
     * its own namespace, and a bridge that maps natively turns names into native slot ids.
     */
    static List<DataFile> dataFiles(class_3300 manager, String kind) {
        List<SlotDataDirectory> directories = new ArrayList<>();
        directories.add(new SlotDataDirectory("curios/" + kind, SlotSource.CURIOSFABRIC, false));
        CompatibilityRuntime.slotDataDirectories().stream().filter(directory -> directory.path().endsWith("/" + kind)).forEach(directories::add);
        List<DataFile> files = new ArrayList<>();
        for (SlotDataDirectory directory : directories) {
            manager.findJson(directory.path()).forEach((file, json) -> {
                boolean foreign = !file.method_12836().equals(CuriosFabricConstants.MOD_ID) && CompatibilityRuntime.isSlotNamespace(file.method_12836());
                if (foreign == (directory.source() == SlotSource.CURIOSFABRIC)) {
                    return;
                }
                String upstream = file.method_12832();
                String id = directory.nativeMapping() ? CompatibilityRuntime.nativeMappedId(directory.source(), upstream).orElse(upstream) : upstream;
                files.add(new DataFile(directory.source(), upstream, id, json));
            });
        }
        return files;
    }

    private static void apply(SlotType.Builder builder, JsonObject json) {
        boolean replace = json.has("replace") && json.get("replace").getAsBoolean();
        if (json.has("size")) {
            builder.size(json.get("size").getAsInt(), json.has("operation") ? json.get("operation").getAsString() : "SET", replace);
        }
        if (json.has("order")) {
            builder.order(json.get("order").getAsInt(), replace);
        }
        if (json.has("icon")) {
            builder.icon(class_2960.method_60654(json.get("icon").getAsString()));
        }
        if (json.has("use_native_gui")) {
            builder.useNativeGui(json.get("use_native_gui").getAsBoolean(), replace);
        }
        for (String key : List.of("has_cosmetic", "add_cosmetic")) {
            if (json.has(key)) {
                builder.hasCosmetic(json.get(key).getAsBoolean(), replace);
            }
        }
        if (json.has("render_toggle")) {
            builder.renderToggle(json.get("render_toggle").getAsBoolean(), replace);
        }
        if (json.has("drop_rule")) {
            builder.dropRule(ICurio.DropRule.valueOf(json.get("drop_rule").getAsString().toUpperCase(Locale.ROOT)));
        }
        if (json.has("validators")) {
            for (JsonElement validator : json.getAsJsonArray("validators")) {
                builder.validator(class_2960.method_60654(validator.getAsString()));
            }
        }
    }

    private static void apply(SlotType.Builder builder, SlotTypeMessage message) {
        if (message.size() != null) {
            builder.size(message.size(), message.operation() == null ? "SET" : message.operation(), true);
        }
        if (message.order() != null) {
            builder.order(message.order(), true);
        }
        if (message.icon() != null) {
            builder.icon(message.icon());
        }
        if (message.cosmetic() != null) {
            builder.hasCosmetic(message.cosmetic(), true);
        }
        if (message.renderToggle() != null) {
            builder.renderToggle(message.renderToggle(), true);
        }
    }

    /** Reads a config entry such as id=ring;size=2;operation=ADD;order=10. */
    static SlotTypeMessage parseConfigEntry(String entry) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : entry.split(";")) {
            String[] pair = part.split("=", 2);
            if (pair.length != 2 || pair[0].isBlank()) {
                throw new IllegalArgumentException("expected key=value, got \"" + part + "\"");
            }
            fields.put(pair[0].trim().toLowerCase(Locale.ROOT), pair[1].trim());
        }
        String id = fields.get("id");
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("missing id");
        }
        String operation = fields.getOrDefault("operation", "SET").toUpperCase(Locale.ROOT);
        if (!Set.of("SET", "ADD", "REMOVE").contains(operation)) {
            throw new IllegalArgumentException("unknown operation " + operation);
        }
        try {
            Integer size = fields.containsKey("size") ? Integer.parseInt(fields.get("size")) : null;
            Integer order = fields.containsKey("order") ? Integer.parseInt(fields.get("order")) : null;
            return new SlotTypeMessage(id, size, operation, order, null, null, null);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + e.getMessage());
        }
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

    /** Counts the changes of the slot types, so an inventory knows when to follow them. */
    public synchronized int version() {
        return version;
    }

    private void rebuild() {
        version++;
        Map<String, ISlotType> all = new LinkedHashMap<>(dynamicSlots);
        all.putAll(dataSlots);
        Map<String, ISlotType> ordered = new LinkedHashMap<>();
        SlotOrdering.order(all.values()).forEach(slot -> ordered.put(slot.getIdentifier(), slot));
        merged = Collections.unmodifiableMap(ordered);
    }
}
