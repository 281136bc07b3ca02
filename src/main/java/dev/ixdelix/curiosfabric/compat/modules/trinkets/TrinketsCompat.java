/*
 * Discovers Trinkets slot definitions for each entity type and turns them into Curios slot
 * descriptors. It reads the Trinkets EntitySlotLoader through mixin accessors and lets raw slot
 * metadata override the loader's values. register rebuilds one side's snapshot, either merging
 * with or replacing the previous one, and registers predicates and curio handlers for tagged
 * items; the query methods call ensureSlots, which builds the snapshot lazily when it is empty.
 * Each side has its own State holding one immutable Snapshot, which is replaced whole under the
 * State lock and read through a volatile field. Items match a slot through trinkets:{path} and
 * curiosfabric:{mappingId} item tags, and paths also convert to Trinkets API slot types, renderer
 * fallbacks and translation keys.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.common.slottype.SlotType;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.discovery.RawTrinketSlots;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.discovery.TrinketsNativeMappings;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.item.TrinketCurio;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.item.TrinketDropRules;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.item.TrinketItemAdapter;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin.TrinketApiSlotGroupAccessor;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin.TrinketApiSlotTypeAccessor;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin.TrinketEntitySlotLoaderAccessor;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.runtime.TrinketsRuntimeIntegration;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;
import dev.emi.trinkets.api.TrinketEnums;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Bridges Trinkets slot definitions and item tags to Curios slots.
 */
public final class TrinketsCompat {
    /**
     * Namespace of the item tags built by tagFor; the path hand/ring becomes the tag
     * trinkets:hand/ring.
     */
    public static final String MOD_ID = "trinkets";

    private static final String API = "dev.emi.trinkets.api.";
    /**
     * Fully qualified name passed to CompatTargets.loadClass; when that returns null, discovery
     * returns no slots.
     */
    private static final String ENTITY_SLOT_LOADER = "dev.emi.trinkets.data.EntitySlotLoader";
    /**
     * Icon used whenever neither raw metadata nor the Trinkets slot yields a parseable icon id.
     */
    private static final class_2960 FALLBACK_ICON = class_2960.method_60655("curiosfabric", "slot/empty_curio_slot");
    /**
     * Used when a slot's raw metadata lists no parseable validators, and by createSlotType when a
     * descriptor has no validators.
     */
    private static final Set<class_2960> DEFAULT_VALIDATORS = Set.of(class_2960.method_60655("trinkets", "tag"));
    /**
     * Default for quick-move predicates, and also the default for tooltip predicates, when raw
     * metadata lists none that parse.
     */
    private static final Set<class_2960> DEFAULT_QUICK_MOVE_PREDICATES = Set.of(class_2960.method_60655("trinkets", "all"));
    /**
     * Holds one trinkets: item tag key per path so repeated stack checks reuse the same key;
     * entries are never removed. It is concurrent because queries reach tagFor outside the State
     * locks.
     */
    private static final Map<String, class_6862<class_1792>> TAG_CACHE = new ConcurrentHashMap<>();
    /**
     * One State per side; every method with a client flag picks one of these two, and the two
     * sides never share a snapshot.
     */
    private static final State CLIENT_STATE = new State(true);
    private static final State SERVER_STATE = new State(false);

    private TrinketsCompat() {}

    public static boolean isLoaded() { return CompatTargets.isTrinketsLoaded(); }

    /**
     * Uses the side from CuriosFabricConstants.IS_CLIENT and a non-authoritative merge, so slots
     * already in the snapshot survive.
     */
    public static void register() {
        register(CuriosFabricConstants.IS_CLIENT, "unspecified", false);
    }

    public static void register(String reason, boolean authoritative) {
        register(CuriosFabricConstants.IS_CLIENT, reason, authoritative);
    }

    /**
     * Rebuilds the snapshot for one side. When authoritative, the newly discovered entity mappings
     * replace the old ones; otherwise they are layered over the previous ones, so a path keeps its
     * old descriptor unless it is rediscovered for the same entity type. Afterwards validator
     * predicates are registered and every item in each discovered slot's trinkets tag gets a curio
     * handler. The reason is used only in log output.
     */
    public static void register(boolean client, String reason, boolean authoritative) {
        // Without Trinkets the side's snapshot is cleared, so later queries and ensureSlots start
        // from empty.
        if (!isLoaded()) {
            invalidate(client);
            CuriosFabricConstants.LOG.debug("Trinkets bridge refresh [{}] skipped because Trinkets is not loaded", reason);
            return;
        }

        State state = state(client);
        // Holding the State lock for the whole rebuild keeps ensureSlots and invalidate on the
        // same side from interleaving with it. Readers that skip the lock still see either the old
        // or the new snapshot, because it is swapped in one volatile write.
        synchronized (state) {
            Snapshot previousSnapshot = state.snapshot;
            Map<class_1299<?>, Map<String, TrinketSlot>> discoveredByEntity = discoverEntitySlots(client);
            Map<class_1299<?>, Map<String, TrinketSlot>> byEntity =
                mergeEntityMappings(previousSnapshot.slotsByEntity(), discoveredByEntity, authoritative);
            // Flattening keys by path alone, so when two entity types define the same path, the
            // entity type visited later supplies the descriptor.
            Map<String, TrinketSlot> effective = flatten(byEntity);
            Map<String, TrinketSlot> previous = previousSnapshot.slotsByPath();
            // The counts logged here cover only this pass's discovery, not the merged result.
            if (!effective.isEmpty()) {
                CuriosFabricConstants.LOG.info(
                    "Discovered {} Trinkets slot definitions across {} entity types during {}",
                    flatten(discoveredByEntity).size(), discoveredByEntity.size(), reason
                );
            }
            // Maps each Curios id back to a path. putIfAbsent keeps the first path seen, so when
            // two paths share a Curios id, for example through the same native id, trinketsPathOf
            // returns the first in iteration order.
            Map<String, String> reverse = new HashMap<>();
            for (TrinketSlot slot : effective.values()) {
                reverse.putIfAbsent(slot.curiosId, slot.path);
            }
            // The snapshot must be published before logMappingState, which reads the entity count
            // from state(client).snapshot rather than from its arguments.
            state.snapshot = new Snapshot(
                Map.copyOf(effective),
                freezeEntityMappings(byEntity),
                Map.copyOf(reverse)
            );
            // previous is the old flattened map and effective the new one, so added,
            // retained and removed compare whole path sets.
            logMappingState(client, reason, authoritative, previous, effective);

            // Register validators and a curio handler for every item tagged for an effective slot.
            for (TrinketSlot slot : effective.values()) {
                // Called once per slot on every refresh, passing the same ids again when several
                // slots share validators.
                TrinketsRuntimeIntegration.registerPredicates(slot.validators);
                // Iterates the item registry entries currently in the slot's trinkets:{path} tag.
                for (class_6880<class_1792> holder : class_7923.field_41178.method_40286(tagFor(slot.path))) {
                    // Items that have a TrinketItemAdapter get that adapter as their curio item;
                    // every other tagged item shares TrinketCurio.INSTANCE.
                    CuriosApi.registerCurio(holder.comp_349(),
                        TrinketItemAdapter.of(holder.comp_349()).<ICurioItem>map(adapter -> adapter)
                            .orElse(TrinketCurio.INSTANCE));
                }
            }
        }
    }

    public static void invalidate() { invalidate(CuriosFabricConstants.IS_CLIENT); }

    /**
     * Resets to the empty marker; the next query on this side starts a fresh discovery through
     * ensureSlots.
     */
    public static void invalidate(boolean client) {
        State state = state(client);
        synchronized (state) {
            state.snapshot = Snapshot.empty();
        }
    }

    public static boolean hasDiscoveredSlots() {
        return hasDiscoveredSlots(CuriosFabricConstants.IS_CLIENT);
    }

    /**
     * Reads the volatile snapshot without locking and without starting discovery, so it stays
     * false until register or a query has filled this side.
     */
    public static boolean hasDiscoveredSlots(boolean client) {
        return !state(client).snapshot.slotsByPath().isEmpty();
    }

    /**
     * Checks both naming schemes for one slot: the Trinkets tag trinkets:{path} and the Curios tag
     * curiosfabric:{mappingId}. It does not consult the snapshot, so it needs no discovered slots.
     */
    public static boolean isTrinketFor(class_1799 stack, String trinketsPath) {
        String mappingId = curiosMappingId(trinketsPath);
        return isLoaded() && (stack.method_31573(tagFor(trinketsPath))
            || stack.method_31573(curiosTagFor(mappingId)));
    }

    public static Set<String> slotsFor(class_1799 stack) {
        return slotsFor(stack, CuriosFabricConstants.IS_CLIENT);
    }

    /**
     * Returns Curios slot (instance) ids, not Trinkets paths. An item matches a discovered slot
     * through either its trinkets tag or its curiosfabric tag. On the client, every Curios slot
     * type known there is also checked by its curiosfabric tag, so slots outside Trinkets can
     * appear in the result.
     */
    public static Set<String> slotsFor(class_1799 stack, boolean client) {
        if (!isLoaded() || stack.method_7960()) return Set.of();
        ensureSlots(client);
        Snapshot snapshot = state(client).snapshot;
        Set<String> result = new HashSet<>();
        for (TrinketSlot slot : snapshot.slotsByPath().values()) {
            if (stack.method_31573(tagFor(slot.path)) || stack.method_31573(curiosTagFor(slot.mappingId))) {
                result.add(slot.curiosId);
            }
        }
        if (client) {
            for (ISlotType slot : CuriosApi.getSlots(true).values()) {
                if (stack.method_31573(curiosTagFor(slot.getMappingIdentifier()))) {
                    result.add(slot.getIdentifier());
                }
            }
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * True when the item belongs to Trinkets itself: it has a TrinketItemAdapter, or it is in the
     * trinkets:{path} tag of a discovered slot. Unlike slotsFor, curiosfabric tags are not
     * consulted.
     */
    public static boolean isOriginalTrinketItem(class_1799 stack, @Nullable class_1309 entity, boolean client) {
        if (!isLoaded() || stack.method_7960()) return false;
        // Checked before ensureSlots, so adapter items get an answer without any discovery.
        if (TrinketItemAdapter.of(stack.method_7909()).isPresent()) return true;
        ensureSlots(client);
        for (TrinketSlot slot : state(client).snapshot.slotsByPath().values()) {
            if (stack.method_31573(tagFor(slot.path))) return true;
        }
        return false;
    }

    /**
     * Queries the server side first; the client side is checked only when the server side finds
     * nothing, and each call can start discovery for its side. Only Trinkets slots count (the
     * client's slotsFor also names other slots); every match yields TrinketCurio.INSTANCE.
     */
    public static Optional<ICurioItem> lookup(class_1799 stack) {
        return slotsFor(stack, false).isEmpty() && slotsFor(stack, true).stream().allMatch(id -> trinketsPathOf(id, true) == null)
            ? Optional.empty()
            : Optional.of(TrinketCurio.INSTANCE);
    }

    public static String curiosSlotOf(String trinketsPath) {
        return curiosSlotOf(trinketsPath, CuriosFabricConstants.IS_CLIENT);
    }

    /**
     * Returns null for a path that no discovered slot on this side has.
     */
    public static String curiosSlotOf(String trinketsPath, boolean client) {
        ensureSlots(client);
        TrinketSlot slot = state(client).snapshot.slotsByPath().get(trinketsPath);
        return slot == null ? null : slot.curiosId;
    }

    public static String trinketsPathOf(String curiosSlot) {
        return trinketsPathOf(curiosSlot, CuriosFabricConstants.IS_CLIENT);
    }

    /**
     * Uses the reverse map, so a Curios id shared by several paths resolves to only one of them.
     */
    public static String trinketsPathOf(String curiosSlot, boolean client) {
        ensureSlots(client);
        return state(client).snapshot.pathByCuriosSlot().get(curiosSlot);
    }

    /**
     * Resolves the Curios id to its Trinkets path and then to a renderer fallback slot; returns
     * null when either step has no answer.
     */
    public static String rendererFallbackSlot(String curiosSlot, boolean client) {
        String path = trinketsPathOf(curiosSlot, client);
        if (path == null) return null;
        return rendererFallbackSlotForPath(path);
    }

    /**
     * Exact paths are matched first, then the group before the first slash. For example feet/shoes
     * has no exact case and falls to group feet, giving shoes; hand/bracelet gives hand; a path
     * without a slash has an empty group and gives null.
     */
    static String rendererFallbackSlotForPath(String path) {
        if (path == null) return null;
        return switch (path) {
            case "head/hat" -> "hat";
            case "head/face" -> "face";
            case "chest/necklace" -> "necklace";
            case "chest/back", "chest/cape" -> "back";
            case "hand/ring", "offhand/ring" -> "ring";
            case "hand/glove", "offhand/glove" -> "hand";
            case "legs/belt" -> "belt";
            // indexOf returns -1 when there is no slash; Math.max clamps it to 0, so substring
            // yields an empty string instead of throwing.
            default -> switch (path.substring(0, Math.max(0, path.indexOf('/')))) {
                case "head" -> "hat";
                case "chest" -> "necklace";
                case "hand", "offhand" -> "hand";
                case "legs" -> "belt";
                case "feet" -> "shoes";
                default -> null;
            };
        };
    }

    /**
     * Defaults to the server side, unlike most one-argument overloads here, which follow
     * CuriosFabricConstants.IS_CLIENT.
     */
    public static Map<class_1299<?>, Set<String>> entitySlotIds() {
        return entitySlotIds(false);
    }

    /**
     * Builds a fresh mutable map on each call, keeping the snapshot's entity order and each
     * entity's slot order, with Curios ids in place of descriptors; a Curios id shared by two
     * paths appears once per entity.
     */
    public static Map<class_1299<?>, Set<String>> entitySlotIds(boolean client) {
        ensureSlots(client);
        Map<class_1299<?>, Set<String>> result = new LinkedHashMap<>();
        state(client).snapshot.slotsByEntity().forEach((type, slots) ->
            result.put(type, slots.values().stream().map(TrinketSlot::curiosId)
                .collect(Collectors.toCollection(LinkedHashSet::new))));
        return result;
    }

    /**
     * Returns the snapshot's immutable map view; later refreshes replace the snapshot instead of
     * changing it, so this collection does not follow them.
     */
    public static Collection<TrinketSlot> slots(boolean client) {
        ensureSlots(client);
        return state(client).snapshot.slotsByPath().values();
    }

    /**
     * Fills an empty side lazily from a fresh discovery, with no merging. The empty map doubles as
     * the marker for a side not yet discovered, so a side where discovery finds nothing runs
     * discovery again on every call. Unlike register, it registers validator predicates but no
     * item curio handlers.
     */
    private static void ensureSlots(boolean client) {
        State state = state(client);
        synchronized (state) {
            // Checked under the lock, so two callers racing on an empty side run discovery only
            // once.
            if (!state.snapshot.slotsByPath().isEmpty()) return;
            Map<class_1299<?>, Map<String, TrinketSlot>> byEntity = discoverEntitySlots(client);
            Map<String, TrinketSlot> discovered = flatten(byEntity);
            Map<String, String> reverse = new HashMap<>();
            for (TrinketSlot slot : discovered.values()) reverse.putIfAbsent(slot.curiosId, slot.path);
            state.snapshot = new Snapshot(
                Map.copyOf(discovered),
                freezeEntityMappings(byEntity),
                Map.copyOf(reverse)
            );
            for (TrinketSlot slot : discovered.values()) {
                TrinketsRuntimeIntegration.registerPredicates(slot.validators);
            }
        }
    }

    /**
     * In merge mode every previous entity's slots are copied first; each discovered entity's slots
     * then overwrite matching paths and add new ones, and entity types missing from this discovery
     * keep their old slots. Example: previous A {hand/ring} with discovered A {head/hat} gives A
     * {hand/ring, head/hat} when merging and only {head/hat} when replacing.
     */
    private static Map<class_1299<?>, Map<String, TrinketSlot>> mergeEntityMappings(
        Map<class_1299<?>, Map<String, TrinketSlot>> previous,
        Map<class_1299<?>, Map<String, TrinketSlot>> discovered,
        boolean authoritative
    ) {
        Map<class_1299<?>, Map<String, TrinketSlot>> merged = new LinkedHashMap<>();
        if (!authoritative) {
            previous.forEach((entityType, slots) -> merged.put(entityType, new LinkedHashMap<>(slots)));
        }
        discovered.forEach((entityType, slots) -> {
            // Copies instead of mutating, so the previous snapshot's inner maps, which are
            // unmodifiable, are never written.
            Map<String, TrinketSlot> entitySlots = new LinkedHashMap<>(merged.getOrDefault(entityType, Map.of()));
            entitySlots.putAll(slots);
            merged.put(entityType, entitySlots);
        });
        return merged;
    }

    /**
     * Applies the same rule to a flat path map: discovered entries override previous ones,
     * insertion order is kept and the result is always unmodifiable.
     */
    static Map<String, TrinketSlot> mergeSlotMappings(
        Map<String, TrinketSlot> previous,
        Map<String, TrinketSlot> discovered,
        boolean authoritative
    ) {
        if (authoritative) return Collections.unmodifiableMap(new LinkedHashMap<>(discovered));
        Map<String, TrinketSlot> merged = new LinkedHashMap<>(previous);
        merged.putAll(discovered);
        return Collections.unmodifiableMap(merged);
    }

    /**
     * Wraps each inner map and the outer map as unmodifiable views. The inner maps are the fresh
     * LinkedHashMaps built during discovery or merging, so this class keeps no writable
     * reference to them.
     */
    private static Map<class_1299<?>, Map<String, TrinketSlot>> freezeEntityMappings(
        Map<class_1299<?>, Map<String, TrinketSlot>> mappings
    ) {
        Map<class_1299<?>, Map<String, TrinketSlot>> frozen = new LinkedHashMap<>();
        mappings.forEach((entityType, slots) -> frozen.put(entityType, Collections.unmodifiableMap(slots)));
        return Collections.unmodifiableMap(frozen);
    }

    /**
     * Computes set differences of paths: added is in effective only, removed in previous only,
     * retained in both. For previous {a, b} and effective {b, c} it logs added=1, retained=1,
     * removed=1.
     */
    private static void logMappingState(
        boolean client,
        String reason,
        boolean authoritative,
        Map<String, TrinketSlot> previous,
        Map<String, TrinketSlot> effective
    ) {
        Set<String> added = new HashSet<>(effective.keySet());
        added.removeAll(previous.keySet());

        Set<String> retained = new HashSet<>(previous.keySet());
        retained.retainAll(effective.keySet());

        Set<String> removed = new HashSet<>(previous.keySet());
        removed.removeAll(effective.keySet());

        CuriosFabricConstants.LOG.info(
            "Trinkets bridge [{}] side={} mode={} entities={} mappedSlots={} added={} retained={} removed={}",
            reason,
            client ? "client" : "server",
            authoritative ? "replace" : "merge",
            state(client).snapshot.slotsByEntity().size(),
            effective.size(),
            added.size(),
            retained.size(),
            removed.size()
        );
        CuriosFabricConstants.LOG.debug(
            "Trinkets bridge [{}] effective paths={} added={} retained={} removed={}",
            reason,
            effective.keySet(),
            added,
            retained,
            removed
        );
    }

    /**
     * Slots with a native mapping get the CURIOSFABRIC source and all others the TRINKETS source.
     * The size uses the SET operation with the descriptor's amount, cosmetics are off and the drop
     * rule is carried over.
     */
    static ISlotType createSlotType(TrinketSlot descriptor) {
        SlotType.Builder builder = new SlotType.Builder(descriptor.curiosId)
            .mappingIdentifier(descriptor.mappingId)
            .source(descriptor.nativeSlot ? SlotSource.CURIOSFABRIC : SlotSource.TRINKETS)
            .order(descriptor.order, true)
            .size(descriptor.amount, "SET", true)
            .useNativeGui(true, true)
            .hasCosmetic(false, true)
            .renderToggle(true, true)
            .dropRule(descriptor.dropRule);
        if (descriptor.icon != null) builder.icon(descriptor.icon);
        // A descriptor with no validators falls back to DEFAULT_VALIDATORS.
        if (descriptor.validators.isEmpty()) DEFAULT_VALIDATORS.forEach(builder::validator);
        else descriptor.validators.forEach(builder::validator);
        return builder.build();
    }

    /**
     * Returns null for an unknown path or for one that is not of the form group/slot.
     */
    public static dev.emi.trinkets.api.SlotType apiSlotTypeForPath(String path, boolean client) {
        ensureSlots(client);
        return toApiSlotType(state(client).snapshot.slotsByPath().get(path));
    }

    /**
     * Matches either id form and returns the first match in the snapshot's iteration order;
     * returns null when nothing matches.
     */
    public static dev.emi.trinkets.api.SlotType apiSlotType(String curiosSlot, boolean client) {
        ensureSlots(client);
        for (TrinketSlot slot : state(client).snapshot.slotsByPath().values()) {
            if (slot.curiosId.equals(curiosSlot) || slot.mappingId.equals(curiosSlot)) {
                return toApiSlotType(slot);
            }
        }
        return null;
    }

    /**
     * Converts a resolved bridge descriptor back into a Trinkets API slot type.
     * Returns null when the path is not of the form group/slot.
     */
    private static dev.emi.trinkets.api.SlotType toApiSlotType(TrinketSlot slot) {
        if (slot == null) return null;
        // Needs a non-empty group and a non-empty slot name: hand/ring splits into hand and ring,
        // while /ring, hand/ and ring all give null.
        int separator = slot.path.indexOf('/');
        if (separator < 1 || separator == slot.path.length() - 1) return null;
        // The two always rules become the Trinkets KEEP and DROP constants; any other rule is
        // looked up in TrinketEnums.DropRule by its own name.
        return new dev.emi.trinkets.api.SlotType(
            slot.path.substring(0, separator),
            slot.path.substring(separator + 1),
            slot.order,
            slot.amount,
            slot.icon,
            slot.quickMovePredicates,
            slot.validators,
            slot.tooltipPredicates,
            slot.dropRule == ICurio.DropRule.ALWAYS_KEEP
                ? TrinketEnums.DropRule.KEEP
                : slot.dropRule == ICurio.DropRule.ALWAYS_DROP
                ? TrinketEnums.DropRule.DROP
                : TrinketEnums.DropRule.valueOf(slot.dropRule.name())
        );
    }

    /**
     * Later entity maps overwrite earlier ones on the same path, so each path keeps the descriptor
     * of the last entity type that defines it, at the position where the path was first inserted.
     */
    private static Map<String, TrinketSlot> flatten(
        Map<class_1299<?>, Map<String, TrinketSlot>> byEntity
    ) {
        Map<String, TrinketSlot> result = new LinkedHashMap<>();
        byEntity.values().forEach(result::putAll);
        return result;
    }

    /**
     * Reads each entity type's slot groups from this side's Trinkets loader and builds one
     * descriptor per group/slot path. Where raw slot metadata exists for a path, it supplies
     * order, amount, icon, drop rule and predicates in place of the loader's values. Any failure
     * while reading is logged at debug level, and the entity types collected so far are returned.
     */
    private static Map<class_1299<?>, Map<String, TrinketSlot>> discoverEntitySlots(boolean client) {
        Map<class_1299<?>, Map<String, TrinketSlot>> result = new LinkedHashMap<>();
        // Read before the loader lookup, so it serves both the loader pass and the client-only
        // fallback below.
        Map<String, RawTrinketSlots.RawSlot> rawSlotMetadata = RawTrinketSlots.read();
        Class<?> loaderClass = CompatTargets.loadClass(ENTITY_SLOT_LOADER);
        if (loaderClass == null) return result;
        try {
            String loaderName = client ? "CLIENT" : "SERVER";
            // A static field named CLIENT or SERVER holds the loader for each side; get(null)
            // works because the field is static.
            Object loader = loaderClass.getField(loaderName).get(null);
            // The loader is used only when it implements the mixin accessor; otherwise no slots
            // are returned.
            if (!(loader instanceof TrinketEntitySlotLoaderAccessor accessor)) return result;
            CuriosFabricConstants.LOG.debug(
                "Reading Trinkets slots directly from EntitySlotLoader.{}", loaderName
            );

            // Every registered entity type is probed, and types with no groups are skipped, so
            // they never appear in the result.
            for (class_1299<?> entityType : class_7923.field_41177) {
                Map<?, ?> groups = accessor.curiosfabric$getEntitySlots(entityType);
                if (groups == null || groups.isEmpty()) continue;
                Map<String, TrinketSlot> slots = new LinkedHashMap<>();
                for (Map.Entry<?, ?> groupEntry : groups.entrySet()) {
                    String groupName = String.valueOf(groupEntry.getKey());
                    Object group = groupEntry.getValue();
                    if (!(group instanceof TrinketApiSlotGroupAccessor groupAccessor)) continue;
                    Map<?, ?> slotMap = groupAccessor.curiosfabric$getSlots();
                    for (Map.Entry<?, ?> slotEntry : slotMap.entrySet()) {
                        String slotName = String.valueOf(slotEntry.getKey());
                        // Group hand and slot ring give hand/ring, the key used for raw metadata,
                        // the item tag and the snapshot.
                        String path = groupName + "/" + slotName;
                        Object slot = slotEntry.getValue();
                        if (!(slot instanceof TrinketApiSlotTypeAccessor slotAccessor)) continue;
                        String nativeId = TrinketsNativeMappings.nativeId(path);
                        // A path with a native Curios mapping uses that id for both the Curios
                        // slot and item matching. Otherwise the mapping id comes from
                        // appendedMappingId and the slot id from instanceId, so the two ids can
                        // differ.
                        String mappingId = nativeId != null
                            ? nativeId
                            : TrinketsNativeMappings.appendedMappingId(path);
                        String curiosId = nativeId != null ? nativeId : instanceId(groupName, slotName);
                        RawTrinketSlots.RawSlot rawMetadata = rawSlotMetadata.get(path);
                        int order = rawMetadata != null ? rawMetadata.order() : slotAccessor.curiosfabric$getOrder();
                        // Clamped to at least one, so a raw or loader amount of 0 or below still
                        // yields one slot.
                        int amount = Math.max(1, rawMetadata != null ? rawMetadata.amount() : slotAccessor.curiosfabric$getAmount());
                        // A blank or unparseable raw icon gives null and falls back below; raw and
                        // loader icons have textures/ and .png stripped.
                        class_2960 icon = rawMetadata != null
                            ? rawIcon(rawMetadata.icon())
                            : normalizeIcon(slotAccessor.curiosfabric$getIcon());
                        if (icon == null) icon = FALLBACK_ICON;
                        ICurio.DropRule dropRule = rawMetadata != null
                            ? readDropRule(rawMetadata.dropRule())
                            : readDropRule(slotAccessor);
                        // Raw metadata with no parseable validators falls back to the defaults;
                        // loader sets are used as returned.
                        Set<class_2960> validators = rawMetadata != null
                            ? defaultIfEmpty(parsePredicates(rawMetadata.validators()), DEFAULT_VALIDATORS)
                            : slotAccessor.curiosfabric$getValidatorPredicates();
                        Set<class_2960> quickMovePredicates = rawMetadata != null
                            ? defaultIfEmpty(parsePredicates(rawMetadata.quickMovePredicates()), DEFAULT_QUICK_MOVE_PREDICATES)
                            : slotAccessor.curiosfabric$getQuickMovePredicates();
                        Set<class_2960> tooltipPredicates = rawMetadata != null
                            ? defaultIfEmpty(parsePredicates(rawMetadata.tooltipPredicates()), DEFAULT_QUICK_MOVE_PREDICATES)
                            : slotAccessor.curiosfabric$getTooltipPredicates();
                        slots.put(path, new TrinketSlot(path, curiosId, mappingId, nativeId != null,
                            order, amount, icon, validators, quickMovePredicates, tooltipPredicates, dropRule));
                    }
                }
                // Entity types whose groups produced no accepted slots are left out.
                if (!slots.isEmpty()) result.put(entityType, slots);
            }
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Could not discover Trinkets slot groups", throwable);
        }

        // On the client, raw metadata alone describes the slots when the loader gave nothing, with
        // the same defaults. A path without a slash counts as an empty group, so slot x becomes
        // trinkets_x.
        if (client && result.isEmpty() && !rawSlotMetadata.isEmpty()) {
            Map<String, TrinketSlot> slots = new LinkedHashMap<>();
            rawSlotMetadata.forEach((path, raw) -> {
                String nativeId = TrinketsNativeMappings.nativeId(path);
                int separator = path.indexOf('/');
                String group = separator < 0 ? "" : path.substring(0, separator);
                String slotName = separator < 0 ? path : path.substring(separator + 1);
                String mappingId = nativeId != null ? nativeId : TrinketsNativeMappings.appendedMappingId(path);
                String curiosId = nativeId != null ? nativeId : instanceId(group, slotName);
                class_2960 icon = rawIcon(raw.icon());
                slots.put(path, new TrinketSlot(path, curiosId, mappingId, nativeId != null, raw.order(),
                    Math.max(1, raw.amount()), icon == null ? FALLBACK_ICON : icon,
                    defaultIfEmpty(parsePredicates(raw.validators()), DEFAULT_VALIDATORS),
                    defaultIfEmpty(parsePredicates(raw.quickMovePredicates()), DEFAULT_QUICK_MOVE_PREDICATES),
                    defaultIfEmpty(parsePredicates(raw.tooltipPredicates()), DEFAULT_QUICK_MOVE_PREDICATES),
                    readDropRule(raw.dropRule())));
            });
            // All raw slots are attached to the single entity type class_1299.field_6097.
            result.put(class_1299.field_6097, slots);
        }
        return result;
    }

    /**
     * Returns the Curios slot id for a Trinkets path. Paths with a native mapping keep their
     * native id; all others use the scheme trinkets_{group}_{slot}.
     */
    static String curiosSlotId(String path) {
        String nativeId = TrinketsNativeMappings.nativeId(path);
        if (nativeId != null) return nativeId;
        // Without a native mapping, Hand/Ring-1 splits into group Hand and slot Ring-1, which
        // instanceId turns into trinkets_hand_ring_1; a path without a slash is all slot name with
        // an empty group.
        int separator = path.indexOf('/');
        String group = separator < 0 ? "" : path.substring(0, separator);
        String slot = separator < 0 ? path : path.substring(separator + 1);
        return instanceId(group, slot);
    }

    /** Returns the identifier used by Curios item tags and slot matching. */
    static String curiosMappingId(String path) {
        // Unlike curiosSlotId, non-native paths use appendedMappingId here, so the mapping id and
        // the slot id of one path can differ.
        String nativeId = TrinketsNativeMappings.nativeId(path);
        return nativeId != null ? nativeId : TrinketsNativeMappings.appendedMappingId(path);
    }

    /**
     * Lower-cases each part and turns every character outside a-z, 0-9 and underscore into an
     * underscore, then collapses runs of underscores and trims them at both ends. Example: group
     * Head and slot Big Hat! first give trinkets_head_big_hat_, which trims to
     * trinkets_head_big_hat.
     */
    private static String instanceId(String group, String slot) {
        String normalizedGroup = group.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        String normalizedSlot = slot.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
        return ("trinkets_" + normalizedGroup + "_" + normalizedSlot).replaceAll("_+", "_")
            .replaceAll("^_+|_+$", "");
    }

    /** A raw icon string as an id: null when blank or unparseable, else normalised. */
    private static class_2960 rawIcon(String raw) {
        class_2960 icon = raw == null || raw.isBlank() ? null : class_2960.method_12829(raw);
        return icon == null ? null : normalizeIcon(icon);
    }

    /** Strips a textures/ prefix and .png extension from icon ids that carry them. */
    static class_2960 normalizeIcon(class_2960 icon) {
        // Example: trinkets:textures/gui/ring.png becomes trinkets:gui/ring; a path missing either
        // the prefix or the suffix is returned unchanged.
        String path = icon.method_12832();
        if (path.startsWith("textures/") && path.endsWith(".png")) {
            return class_2960.method_60655(
                icon.method_12836(),
                path.substring("textures/".length(), path.length() - ".png".length())
            );
        }
        return icon;
    }

    /**
     * Uses the default side and yields a key only for Curios ids that map back to a discovered
     * Trinkets path.
     */
    public static Optional<String> translationKeyFor(String curiosSlot) {
        if (!isLoaded()) return Optional.empty();
        String path = trinketsPathOf(curiosSlot);
        return path == null ? Optional.empty() : Optional.of(translationKeyForPath(path));
    }

    /** Translation for the displayed path, never just the final path segment. */
    static String translationKeyForPath(String path) {
        // Every slash becomes a dot, so hand/ring gives trinkets.slot.hand.ring.
        return "trinkets.slot." + path.replace('/', '.');
    }

    /**
     * Reads a Trinkets drop-rule name (KEEP, DROP, DESTROY); any other name, or null, gives
     * DEFAULT.
     */
    private static ICurio.DropRule readDropRule(String dropRule) {
        return TrinketDropRules.toCurios(dropRule);
    }

    /**
     * Gets the drop rule by serialising the slot into a fresh compound and reading the DropRule
     * string inside its SlotData compound.
     */
    private static ICurio.DropRule readDropRule(TrinketApiSlotTypeAccessor slot) {
        class_2487 tag = new class_2487();
        slot.curiosfabric$write(tag);
        return readDropRule(tag.method_10562("SlotData").method_10558("DropRule"));
    }

    /**
     * Entries that do not parse as identifiers are dropped and duplicates collapse into one; the
     * returned set is unmodifiable.
     */
    static Set<class_2960> parsePredicates(Iterable<String> predicates) {
        Set<class_2960> result = new HashSet<>();
        for (String predicate : predicates) {
            class_2960 id = class_2960.method_12829(predicate);
            if (id != null) result.add(id);
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * Returns the shared defaults set itself, not a copy.
     */
    private static Set<class_2960> defaultIfEmpty(Set<class_2960> predicates, Set<class_2960> defaults) {
        return predicates.isEmpty() ? defaults : predicates;
    }

    private static class_6862<class_1792> tagFor(String trinketsPath) {
        // The key is built only the first time a path is seen; later calls return the cached key.
        return TAG_CACHE.computeIfAbsent(trinketsPath,
            path -> class_6862.method_40092(class_7924.field_41197,
                class_2960.method_60655(MOD_ID, path)));
    }

    /**
     * Builds a new key on every call, unlike tagFor; the mapping id ring gives the item tag
     * curiosfabric:ring.
     */
    private static class_6862<class_1792> curiosTagFor(String slotId) {
        return class_6862.method_40092(class_7924.field_41197,
            class_2960.method_60655("curiosfabric", slotId));
    }

    private static State state(boolean client) { return client ? CLIENT_STATE : SERVER_STATE; }

    /**
     * Lock object and holder for one side's snapshot: writers replace the snapshot inside
     * synchronized(state), and readers use the volatile field without locking.
     */
    private static final class State {
        private volatile Snapshot snapshot = Snapshot.empty();
        private State(boolean client) {}
    }

    /**
     * Immutable picture of one side: descriptors by path, descriptors per entity type, and Curios
     * id back to path. An all-empty snapshot is the marker ensureSlots and hasDiscoveredSlots
     * treat as not yet discovered.
     */
    private record Snapshot(
        Map<String, TrinketSlot> slotsByPath,
        Map<class_1299<?>, Map<String, TrinketSlot>> slotsByEntity,
        Map<String, String> pathByCuriosSlot
    ) {
        private static Snapshot empty() {
            return new Snapshot(Map.of(), Map.of(), Map.of());
        }
    }

    /**
     * One resolved slot. path is group/slot, curiosId names the Curios slot, mappingId is used for
     * curiosfabric item tags, and nativeSlot is true when the path had a native Curios mapping, in
     * which case both ids are that native id.
     */
    record TrinketSlot(
        String path,
        String curiosId,
        String mappingId,
        boolean nativeSlot,
        int order,
        int amount,
        class_2960 icon,
        Set<class_2960> validators,
        Set<class_2960> quickMovePredicates,
        Set<class_2960> tooltipPredicates,
        ICurio.DropRule dropRule
    ) {}
}
