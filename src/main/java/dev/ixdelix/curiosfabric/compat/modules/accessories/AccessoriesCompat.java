/*
 * Bridges the Accessories mod's slot data into this library's curio slot system, and sends this
 * library's events back out as Accessories callbacks. refresh reads slot types and per-entity slot
 * maps from SlotTypeLoader and EntitySlotLoader and drops ignored names. It then freezes them into
 * a per-side Snapshot of definitions, instance-id aliases, slot candidates and entity bindings.
 * Every lookup goes through ensure, which builds a snapshot lazily when none exists. initialize
 * registers, once, a curio predicate, event listeners and server lifecycle hooks. Client and
 * server keep separate snapshots, picked by a boolean side flag that almost every method takes.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.event.CurioChangeEvent;
import dev.ixdelix.curiosfabric.api.event.CurioDropsEvent;
import dev.ixdelix.curiosfabric.api.event.CuriosEventBus;
import dev.ixdelix.curiosfabric.api.event.SlotModifiersUpdatedEvent;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import dev.ixdelix.curiosfabric.compat.contribution.entity.EntitySlotBinding;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidateKey;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeRefreshReason;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeSide;
import dev.ixdelix.curiosfabric.compat.modules.accessories.api.AccessoriesCapabilityFacade;
import dev.ixdelix.curiosfabric.compat.modules.accessories.discovery.AccessoriesNativeMappings;
import dev.ixdelix.curiosfabric.compat.modules.accessories.discovery.AccessoriesSlotIdentity;
import dev.ixdelix.curiosfabric.compat.modules.accessories.discovery.AccessoriesTranslation;

import io.wispforest.accessories.api.AccessoriesAPI;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.DropRule;
import io.wispforest.accessories.api.components.AccessoriesDataComponents;
import io.wispforest.accessories.api.components.AccessorySlotValidationComponent;
import io.wispforest.accessories.api.data.AccessoriesTags;
import io.wispforest.accessories.api.events.AccessoryChangeCallback;
import io.wispforest.accessories.api.events.ContainersChangeCallback;
import io.wispforest.accessories.api.events.OnDeathCallback;
import io.wispforest.accessories.api.events.SlotStateChange;
import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.api.slot.SlotType;
import io.wispforest.accessories.data.EntitySlotLoader;
import io.wispforest.accessories.data.SlotTypeLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;

public final class AccessoriesCompat {

    public static final String MOD_ID = "accessories";
    /**
     * One identifier serves two roles: it is the key of the curio predicate registered in
     * initialize, and createSlotType sets it as the validator of every generated slot type, so
     * those slots are checked through matches.
     */
    public static final class_2960 VALIDATOR = class_2960.method_60655("curiosfabric", "accessories");

    /**
     * Passed to AccessoriesSlotIdentity.normalizeIcon as the icon to use when an Accessories
     * slot's own icon cannot be used as given.
     */
    private static final class_2960 FALLBACK_ICON = class_2960.method_60655(
            "curiosfabric",
            "slot/empty_curio_slot"
    );
    /**
     * One State per side, so a client refresh never replaces the server's snapshot and the
     * reverse; state(boolean) chooses between them.
     */
    private static final State CLIENT_STATE = new State();
    private static final State SERVER_STATE = new State();

    /**
     * Set by the SERVER_STARTED hook and cleared on SERVER_STOPPED; currentLevel returns it for
     * server-side predicate checks that have no entity, and it is null outside a running server.
     */
    private static volatile class_1937 serverLevel;
    /**
     * Each flag guards one group of registrations in initialize through double-checked locking;
     * volatile makes a true value written inside the lock visible to later unlocked reads.
     */
    private static volatile boolean predicateRegistered;
    private static volatile boolean levelEventsRegistered;

    private AccessoriesCompat() {
    }

    /**
     * Safe to call repeatedly: refresh calls it on every rebuild, and each registration group runs
     * at most once because its flag is rechecked under the class lock.
     */
    public static void initialize() {
        if (!predicateRegistered) {
            synchronized (AccessoriesCompat.class) {
                if (!predicateRegistered) {
                    // Every curio validity check under VALIDATOR is routed to matches, which
                    // evaluates the Accessories slot predicates for the slot named in the context.
                    CuriosApi.registerCurioPredicate(
                            VALIDATOR,
                            result -> matches(result.slotContext(), result.stack())
                    );
                    CuriosEventBus.register(CurioDropsEvent.class, event -> {
                        // Builds a new list from the event's drops through method_6983 and
                        // method_7972, so the callbacks get their own list rather than the
                        // event's.
                        List<class_1799> drops = event.getDrops().stream()
                                .map(class_1542::method_6983)
                                .map(class_1799::method_7972)
                                .toList();
                        // The callback result is a TriState; orElse(true) turns DEFAULT into true,
                        // so only an explicit false answer from a listener reaches the cancel
                        // below.
                        boolean keep = OnDeathCallback.EVENT.invoker().shouldDrop(
                                TriState.DEFAULT,
                                event.getEntity(),
                                AccessoriesCapabilityFacade.of(event.getEntity()),
                                event.getSource(),
                                drops
                        ).orElse(true);
                        if (!keep) {
                            event.setCanceled(true);
                        }
                    });
                    CuriosEventBus.register(CurioChangeEvent.class, event -> {
                        // Rebuilds a slot context from the change event's identifier, entity and
                        // index so it can be resolved to an Accessories SlotReference against the
                        // new stack.
                        SlotContext context = new SlotContext(
                                event.getIdentifier(),
                                event.getEntity(),
                                event.getSlotIndex(),
                                false,
                                true
                        );
                        SlotReference reference = referenceOrFallback(context, event.getTo());
                        // No callback fires when the curio id has no upstream slot and no alias,
                        // because referenceOrFallback then returns null.
                        if (reference != null) {
                            // The change is reported as MUTATION when class_1799.method_7984 holds
                            // for the old and new stacks, and as REPLACEMENT otherwise.
                            AccessoryChangeCallback.EVENT.invoker().onChange(
                                    event.getFrom(),
                                    event.getTo(),
                                    reference,
                                    class_1799.method_7984(event.getFrom(), event.getTo())
                                            ? SlotStateChange.MUTATION
                                            : SlotStateChange.REPLACEMENT
                            );
                        }
                    });
                    CuriosEventBus.register(SlotModifiersUpdatedEvent.class, event -> {
                        AccessoriesCapabilityFacade facade = AccessoriesCapabilityFacade.of(event.getEntity());
                        // LinkedHashMap keys deduplicate containers: if two curio ids map to the
                        // same upstream container, it appears once, and every entry is marked
                        // true.
                        Map<AccessoriesContainer, Boolean> changed = new LinkedHashMap<>();
                        for (String curiosId : event.getTypes()) {
                            // One curio id can stand for several upstream names through the
                            // snapshot aliases, so every matching container of the entity is
                            // collected; the side flag comes from the entity via
                            // method_37908().method_8608().
                            for (String upstream : upstreamNamesFor(
                                    curiosId,
                                    event.getEntity().method_37908().method_8608()
                            )) {
                                AccessoriesContainer container = facade.getContainers().get(upstream);
                                if (container != null) {
                                    changed.put(container, true);
                                }
                            }
                        }
                        // ContainersChangeCallback fires only when at least one container was
                        // found.
                        if (!changed.isEmpty()) {
                            ContainersChangeCallback.EVENT.invoker().onChange(event.getEntity(), facade, changed);
                        }
                    });
                    // The flag is set only after all three listeners are registered, so another
                    // thread that reads it as true outside the lock sees a complete registration.
                    predicateRegistered = true;
                }
            }
        }
        if (!levelEventsRegistered) {
            synchronized (AccessoriesCompat.class) {
                if (!levelEventsRegistered) {
                    // server.method_30002() is cached as the level that currentLevel returns on
                    // the server side.
                    ServerLifecycleEvents.SERVER_STARTED.register(server -> serverLevel = server.method_30002());
                    ServerLifecycleEvents.SERVER_STOPPED.register(server -> serverLevel = null);
                    ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
                        // A failed reload leaves the current snapshots in place; only a successful
                        // one asks CompatibilityRuntime to refresh the Accessories source on the
                        // server side.
                        if (success) {
                            CompatibilityRuntime.refreshSource(
                                    SlotSource.ACCESSORIES,
                                    BridgeSide.SERVER,
                                    BridgeRefreshReason.DATA_PACK_RELOAD,
                                    true
                            );
                        }
                    });
                    levelEventsRegistered = true;
                }
            }
        }
    }

    /**
     * Rebuilds the snapshot of one side. In authoritative mode the freshly discovered data
     * replaces the old snapshot. Otherwise it is merged over the previous snapshot, so names
     * missing from this discovery keep their old entries. ensure calls this with reason "lazy" and
     * merge mode.
     */
    public static void refresh(boolean client, String reason, boolean authoritative) {
        // Makes sure the predicate and listeners exist before any snapshot is published, because
        // the slot types built in Snapshot.create point at VALIDATOR.
        initialize();
        State state = state(client);
        Map<String, SlotType> discoveredSlots = filterSlots(
                new LinkedHashMap<>(SlotTypeLoader.INSTANCE.getSlotTypes(client))
        );
        Map<class_1299<?>, Map<String, SlotType>> discoveredEntities = copyEntityData(
                EntitySlotLoader.INSTANCE.getEntitySlotData(client)
        );
        // In merge mode, previous entries are the base and discovered ones override by name; with
        // no previous snapshot the base is an empty map, so merge mode then equals replace mode.
        Map<String, SlotType> slots = filterSlots(authoritative
                ? discoveredSlots
                : mergeSlots(
                state.snapshot == null ? Map.of() : state.snapshot.upstreamSlots,
                discoveredSlots
        ));
        Map<class_1299<?>, Map<String, SlotType>> entities = filterEntityData(authoritative
                ? discoveredEntities
                : mergeEntities(
                state.snapshot == null ? Map.of() : state.snapshot.entitySlots,
                discoveredEntities
        ));
        // In merge mode, a result with no slots never overwrites a snapshot that still has slots;
        // the old snapshot stays and nothing is logged.
        if (slots.isEmpty()
                && state.snapshot != null
                && !state.snapshot.upstreamSlots.isEmpty()
                && !authoritative) {
            return;
        }
        // The whole snapshot is built before being assigned, so readers of the volatile field see
        // either the old or the new snapshot and never a partly built one.
        Snapshot snapshot = Snapshot.create(slots, entities);
        state.snapshot = snapshot;
        CuriosFabricConstants.LOG.info(
                "Accessories bridge [{}] side={} mode={} slots={} candidates={} entities={}",
                reason,
                client ? "client" : "server",
                authoritative ? "replace" : "merge",
                slots.size(),
                snapshot.candidates.size(),
                entities.size()
        );
        // Only a server-side refresh whose reason is exactly "data_pack_reload" logs the mapping
        // list, formatted as "name -> instanceId [translation]" for every non-native slot.
        if (!client && reason.equals("data_pack_reload")) {
            String mappings = snapshot.definitions.values().stream()
                    .filter(definition -> !definition.nativeSlot)
                    .map(definition -> definition.upstreamName
                            + " -> " + definition.instanceId
                            + " [" + definition.slot.translation() + "]")
                    .collect(Collectors.joining(", "));
            CuriosFabricConstants.LOG.info("Accessories slot mappings: {}", mappings);
        }
    }

    /**
     * Clears one side only; the next lookup through ensure rebuilds it in merge mode from an empty
     * base, which gives plain discovered data.
     */
    public static void invalidate(boolean client) {
        state(client).snapshot = null;
    }

    /**
     * Clears both sides and the capability facade cache together, so no cached facade outlives the
     * snapshots it was built against.
     */
    public static void invalidateAll() {
        CLIENT_STATE.snapshot = null;
        SERVER_STATE.snapshot = null;
        AccessoriesCapabilityFacade.clearCache();
    }

    /**
     * Holds only non-native definitions; natively mapped slots have no candidate. The list is
     * immutable because Snapshot.create copies it with List.copyOf.
     */
    public static List<SlotCandidate> candidates(boolean client) {
        return ensure(client).candidates;
    }

    public static List<EntitySlotBinding> entityBindings(boolean client) {
        return ensure(client).entityBindings;
    }

    /**
     * Turns the possibly null result of AccessoriesNativeMappings.nativeId into an Optional.
     */
    public static Optional<String> nativeMappedId(String upstreamId) {
        return Optional.ofNullable(AccessoriesNativeMappings.nativeId(upstreamId));
    }

    /**
     * Falls back to AccessoriesTranslation.fallbackKey(fallbackId) when the instance id has no
     * definition on that side.
     */
    public static String translationKey(String instanceId, String fallbackId, boolean client) {
        Definition definition = ensure(client).definitions.get(instanceId);
        return definition != null
                ? definition.slot.translation()
                : AccessoriesTranslation.fallbackKey(fallbackId);
    }

    /**
     * Returns the curio ids whose upstream slots accept the stack. With an entity, only that
     * entity's slots from EntitySlotLoader are tried; without one, every slot in the snapshot is
     * tried. Slots without a definition, such as ignored names, add nothing. The result is an
     * unmodifiable set that keeps discovery order.
     */
    public static Set<String> slotsFor(class_1799 stack, @Nullable class_1309 entity, boolean client) {
        // When method_7960 is true for the stack, no slot is checked at all.
        if (stack.method_7960()) {
            return Set.of();
        }
        Snapshot snapshot = ensure(client);
        Set<String> result = new LinkedHashSet<>();
        // With no entity, currentLevel supplies a level; if that is null as well,
        // matchesPredicates falls back to the manual checks.
        class_1937 level = entity != null ? entity.method_37908() : currentLevel(client);
        Collection<SlotType> slots = entity != null
                ? EntitySlotLoader.getEntitySlots(entity).values()
                : snapshot.upstreamSlots.values();
        for (SlotType slot : slots) {
            if (!matchesPredicates(slot, stack, level, entity)) {
                continue;
            }
            String curiosId = snapshot.curiosId(slot.name());
            if (curiosId != null) {
                result.add(curiosId);
            }
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * Picks the side from the context entity via method_37908().method_8608(), or from
     * CuriosFabricConstants.IS_CLIENT when the context has no entity.
     */
    public static boolean matches(SlotContext context, class_1799 stack) {
        return matches(
                context,
                stack,
                context.entity() != null
                        ? context.entity().method_37908().method_8608()
                        : CuriosFabricConstants.IS_CLIENT
        );
    }

    public static boolean matches(SlotContext context, class_1799 stack, boolean client) {
        if (stack.method_7960()) {
            return false;
        }
        Snapshot snapshot = ensure(client);
        // A curio id with no alias entry is tried as an upstream name itself, so a context that
        // already holds an Accessories slot name still resolves.
        List<String> upstreamNames = snapshot.aliases.get(context.identifier());
        if (upstreamNames == null) {
            upstreamNames = List.of(context.identifier());
        }
        class_1937 level = context.entity() != null
                ? context.entity().method_37908()
                : currentLevel(client);
        // Any one accepting alias is enough: with aliases [a, b], a stack rejected by slot a but
        // accepted by slot b yields true.
        for (String upstreamName : upstreamNames) {
            SlotType slot = snapshot.upstreamSlots.get(upstreamName);
            if (slot != null && matchesPredicates(slot, stack, level, context.entity())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAccessoriesItem(class_1799 stack, boolean client) {
        if (stack.method_7960()) {
            return false;
        }
        // The checks short-circuit in order, and slotsFor comes last, so the scan over every
        // snapshot slot runs only when none of the registry, tag and component checks hold.
        return AccessoriesAPI.getAccessory(stack.method_7909()) != null
                || stack.method_31573(AccessoriesTags.ANY_TAG)
                || stack.method_57826(AccessoriesDataComponents.NESTED_ACCESSORIES)
                || stack.method_57826(AccessoriesDataComponents.SLOT_VALIDATION)
                || stack.method_57826(AccessoriesDataComponents.ATTRIBUTES)
                || stack.method_57826(AccessoriesDataComponents.RENDER_OVERRIDE)
                || stack.method_57826(AccessoriesDataComponents.RENDER_TRANSFORMATIONS)
                || stack.method_57826(AccessoriesDataComponents.CUSTOM_RENDERER)
                || stack.method_57826(AccessoriesDataComponents.STACK_SIZE)
                || !slotsFor(stack, null, client).isEmpty();
    }

    @Nullable
    public static SlotReference reference(SlotContext context, class_1799 stack) {
        Snapshot snapshot = ensure(
                context.entity() != null
                        ? context.entity().method_37908().method_8608()
                        : CuriosFabricConstants.IS_CLIENT
        );
        String upstreamName = snapshot.resolveUpstream(context.identifier(), context.entity(), stack, context.index());
        if (upstreamName == null) {
            return null;
        }
        // A negative context index is clamped to 0 before it goes into the SlotReference.
        return SlotReference.of(context.entity(), upstreamName, Math.max(0, context.index()));
    }

    @Nullable
    public static SlotReference referenceOrFallback(SlotContext context, class_1799 stack) {
        return referenceOrFallback(context, stack, null);
    }

    @Nullable
    public static SlotReference referenceOrFallback(
            SlotContext context,
            class_1799 stack,
            @Nullable String fallbackSlot
    ) {
        SlotReference reference = reference(context, stack);
        if (fallbackSlot == null && reference != null) {
            return reference;
        }
        boolean client = context.entity() != null
                ? context.entity().method_37908().method_8608()
                : CuriosFabricConstants.IS_CLIENT;
        if (fallbackSlot != null) {
            String fallbackCuriosId = curiosIdFor(fallbackSlot, client);
            // Both conditions are needed: the name must have a definition (a curio id) and also be
            // in the snapshot's upstream slots; otherwise the fallback is ignored.
            if (fallbackCuriosId != null && ensure(client).upstreamSlots.containsKey(fallbackSlot)) {
                return SlotReference.of(context.entity(), fallbackSlot, Math.max(0, context.index()));
            }
        }
        if (reference != null) {
            return reference;
        }
        // upstreamNamesFor returns an empty list for an unknown id, so this path yields null
        // instead of throwing.
        List<String> aliases = upstreamNamesFor(context.identifier(), client);
        if (aliases.isEmpty()) {
            return null;
        }
        return SlotReference.of(context.entity(), aliases.getFirst(), Math.max(0, context.index()));
    }

    public static String curiosIdFor(String upstreamName, boolean client) {
        return ensure(client).curiosId(upstreamName);
    }

    public static List<String> upstreamNamesFor(String curiosId, boolean client) {
        return ensure(client).aliases.getOrDefault(curiosId, List.of());
    }

    /**
     * The switch has no default branch, so it must stay exhaustive over DropRule to compile.
     */
    public static ICurio.DropRule mapDropRule(DropRule rule) {
        return switch (rule) {
            case KEEP -> ICurio.DropRule.ALWAYS_KEEP;
            case DROP -> ICurio.DropRule.ALWAYS_DROP;
            case DESTROY -> ICurio.DropRule.DESTROY;
            case DEFAULT -> ICurio.DropRule.DEFAULT;
        };
    }

    /**
     * Reads ExtraSlotTypeProperties for the reference's slot name on the side given by
     * method_37908().method_8608() of the reference's entity.
     */
    public static boolean allowsEquipFromUse(SlotReference reference) {
        return io.wispforest.accessories.api.slot.ExtraSlotTypeProperties.getProperty(
                reference.slotName(),
                reference.entity().method_37908().method_8608()
        ).allowEquipFromUse();
    }

    @Nullable
    public static SlotType slotType(String upstreamName, boolean client) {
        return ensure(client).upstreamSlots.get(upstreamName);
    }

    public static Collection<SlotType> slots(boolean client) {
        // The returned view is unmodifiable, because Snapshot.create wraps upstreamSlots in
        // Collections.unmodifiableMap.
        return ensure(client).upstreamSlots.values();
    }

    public static Optional<String> upstreamNameForInstance(String instanceId, boolean client) {
        Definition definition = ensure(client).definitions.get(instanceId);
        return definition == null ? Optional.empty() : Optional.of(definition.upstreamName);
    }

    /**
     * Answers from the snapshot of the given side, so a name known only on the other side gives an
     * empty Optional.
     */
    public static Optional<String> knownUpstreamName(String upstreamName, boolean client) {
        return ensure(client).upstreamSlots.containsKey(upstreamName)
                ? Optional.of(upstreamName)
                : Optional.empty();
    }

    /**
     * For a name missing from the snapshot, the identifier is built in the MOD_ID namespace with
     * the name as its path; for a known slot it comes from AccessoriesAPI.getSlotTag via comp_327.
     */
    public static class_2960 slotTag(String upstreamName, boolean client) {
        SlotType slot = ensure(client).upstreamSlots.get(upstreamName);
        if (slot == null) {
            return class_2960.method_60655(MOD_ID, upstreamName);
        }
        return AccessoriesAPI.getSlotTag(slot).comp_327();
    }

    /**
     * Uses the full Accessories predicate evaluation when a level is available, always with slot
     * index 0. Without a level, it uses manualPredicateMatch.
     */
    private static boolean matchesPredicates(
            SlotType slot,
            class_1799 stack,
            @Nullable class_1937 level,
            @Nullable class_1309 entity
    ) {
        if (level != null) {
            return AccessoriesAPI.getPredicateResults(slot.validators(), level, entity, slot, 0, stack);
        }
        return manualPredicateMatch(slot, stack);
    }

    /**
     * Checks run in a fixed order and the first one that decides wins. The ANY tag or the slot's
     * own tag accepts at once. Next come the SLOT_VALIDATION overrides, invalid before valid, then
     * the validators none, all and relevant. For example, a stack in the slot tag is accepted even
     * when its component lists that slot as invalid, because the tag check runs first.
     */
    private static boolean manualPredicateMatch(SlotType slot, class_1799 stack) {
        Set<class_2960> validators = slot.validators();
        if (stack.method_31573(AccessoriesTags.ANY_TAG)
                || stack.method_31573(AccessoriesAPI.getSlotTag(slot))) {
            return true;
        }
        AccessorySlotValidationComponent validation = stack.method_57824(
                AccessoriesDataComponents.SLOT_VALIDATION
        );
        if (validation != null) {
            if (validation.invalidSlotOverrides().contains(slot.name())) {
                return false;
            }
            // A valid override of "any" accepts every slot not already named in the invalid
            // overrides.
            if (validation.validSlotOverrides().contains("any")
                    || validation.validSlotOverrides().contains(slot.name())) {
                return true;
            }
        }
        if (validators.contains(class_2960.method_60655(MOD_ID, "none"))) {
            return false;
        }
        if (validators.contains(class_2960.method_60655(MOD_ID, "all"))) {
            return true;
        }
        // "relevant" accepts only a stack that yields at least one attribute modifier for this
        // slot name at index 0.
        if (validators.contains(class_2960.method_60655(MOD_ID, "relevant"))) {
            return !AccessoriesAPI.getAttributeModifiers(stack, null, slot.name(), 0)
                    .getAttributeModifiers(false)
                    .isEmpty();
        }
        // A slot with none of the known validators and no tag or override match rejects the stack.
        return false;
    }

    /**
     * Never returns null: after a lazy merge-mode refresh it still falls back to Snapshot.empty()
     * if the field is null, for example when another thread cleared it in between.
     */
    private static Snapshot ensure(boolean client) {
        State state = state(client);
        Snapshot snapshot = state.snapshot;
        if (snapshot == null) {
            refresh(client, "lazy", false);
            snapshot = state.snapshot;
        }
        return snapshot == null ? Snapshot.empty() : snapshot;
    }

    private static State state(boolean client) {
        return client ? CLIENT_STATE : SERVER_STATE;
    }

    private static class_1937 currentLevel(boolean client) {
        // Client levels come from AccessoriesClientContext; server levels come from the
        // lifecycle-cached field and are null when no server is running.
        return client ? AccessoriesClientContext.level() : serverLevel;
    }

    /**
     * Discovered entries override previous ones by name, and LinkedHashMap keeps an overridden key
     * in its old position. For example, previous {ring, belt} merged with discovered {ring'} gives
     * {ring', belt}. An empty discovery returns the previous map unchanged.
     */
    private static Map<String, SlotType> mergeSlots(
            Map<String, SlotType> previous,
            Map<String, SlotType> discovered
    ) {
        if (discovered.isEmpty()) {
            return previous;
        }
        Map<String, SlotType> merged = new LinkedHashMap<>(previous);
        merged.putAll(discovered);
        return Collections.unmodifiableMap(merged);
    }

    /**
     * Merges per entity type: slot maps of a type present in both are combined by name, with
     * discovered entries winning, and types found only in the previous map are kept as they were.
     */
    private static Map<class_1299<?>, Map<String, SlotType>> mergeEntities(
            Map<class_1299<?>, Map<String, SlotType>> previous,
            Map<class_1299<?>, Map<String, SlotType>> discovered
    ) {
        if (discovered.isEmpty()) {
            return previous;
        }
        Map<class_1299<?>, Map<String, SlotType>> merged = new LinkedHashMap<>(previous);
        discovered.forEach((type, slots) -> {
            Map<String, SlotType> mergedSlots = new LinkedHashMap<>(merged.getOrDefault(type, Map.of()));
            mergedSlots.putAll(slots);
            merged.put(type, Collections.unmodifiableMap(mergedSlots));
        });
        return Collections.unmodifiableMap(merged);
    }

    /**
     * Runs filterSlots on each entity type's slot map and drops types with nothing left, so every
     * entity entry in a snapshot has at least one slot.
     */
    private static Map<class_1299<?>, Map<String, SlotType>> copyEntityData(
            Map<class_1299<?>, ? extends Map<String, SlotType>> source
    ) {
        Map<class_1299<?>, Map<String, SlotType>> result = new LinkedHashMap<>();
        source.forEach((type, slots) -> {
            Map<String, SlotType> filtered = filterSlots(slots);
            if (!filtered.isEmpty()) {
                result.put(type, filtered);
            }
        });
        return Collections.unmodifiableMap(result);
    }

    /**
     * Removes names that AccessoriesNativeMappings marks as ignored and returns an unmodifiable
     * copy in the source's iteration order.
     */
    private static Map<String, SlotType> filterSlots(Map<String, SlotType> slots) {
        Map<String, SlotType> result = new LinkedHashMap<>();
        slots.forEach((name, slot) -> {
            if (!AccessoriesNativeMappings.isIgnored(name)) {
                result.put(name, slot);
            }
        });
        return Collections.unmodifiableMap(result);
    }

    private static Map<class_1299<?>, Map<String, SlotType>> filterEntityData(
            Map<class_1299<?>, ? extends Map<String, SlotType>> source
    ) {
        Map<class_1299<?>, Map<String, SlotType>> result = new LinkedHashMap<>();
        source.forEach((type, slots) -> {
            Map<String, SlotType> filtered = filterSlots(slots);
            if (!filtered.isEmpty()) {
                result.put(type, filtered);
            }
        });
        return Collections.unmodifiableMap(result);
    }

    /**
     * The snapshot is replaced as a whole and never mutated, so the single volatile reference is
     * all the cross-thread state of one side.
     */
    private static final class State {
        private volatile Snapshot snapshot;
    }

    /**
     * Ties one upstream Accessories slot to its curio instance id. nativeSlot is true when the
     * name has a native mapping; as built in create, mappingId always equals instanceId.
     */
    private record Definition(
            String upstreamName,
            String instanceId,
            String mappingId,
            boolean nativeSlot,
            SlotType slot
    ) {
    }

    /**
     * Immutable lookup tables for one side. upstreamSlots and entitySlots are keyed by Accessories
     * names, definitions by curio instance id, aliases map each instance id to the upstream names
     * that share it, and instanceIds maps each upstream name to its instance id.
     */
    private record Snapshot(
            Map<String, SlotType> upstreamSlots,
            Map<class_1299<?>, Map<String, SlotType>> entitySlots,
            Map<String, Definition> definitions,
            Map<String, List<String>> aliases,
            Map<String, String> instanceIds,
            List<SlotCandidate> candidates,
            List<EntitySlotBinding> entityBindings
    ) {
        private static Snapshot empty() {
            return new Snapshot(Map.of(), Map.of(), Map.of(), Map.of(), Map.of(), List.of(), List.of());
        }

        /**
         * Builds definitions and aliases first, then candidates for the non-native definitions,
         * then entity bindings that name instance ids. Everything is copied into unmodifiable
         * structures at the end.
         */
        private static Snapshot create(
                Map<String, SlotType> slots,
                Map<class_1299<?>, Map<String, SlotType>> entities
        ) {
            Map<String, Definition> definitions = new LinkedHashMap<>();
            Set<String> claimedIds = new LinkedHashSet<>();
            Map<String, List<String>> aliases = new LinkedHashMap<>();
            Map<String, String> instanceIds = new LinkedHashMap<>();
            for (SlotType slot : slots.values()) {
                String upstreamName = slot.name();
                // Kept even though the input maps are already filtered, so create also holds the
                // rule for inputs that were not.
                if (AccessoriesNativeMappings.isIgnored(upstreamName)) {
                    continue;
                }
                String nativeId = AccessoriesNativeMappings.nativeId(upstreamName);
                // A natively mapped name reuses the native id. Any other name gets an id from
                // AccessoriesSlotIdentity.uniqueId, built from the "accessories_" prefix and the
                // name, that avoids the ids already in claimedIds.
                String instanceId = nativeId != null
                        ? nativeId
                        : AccessoriesSlotIdentity.uniqueId("accessories_", upstreamName, claimedIds);
                String mappingId = nativeId != null ? nativeId : instanceId;
                claimedIds.add(instanceId);
                Definition definition = new Definition(
                        upstreamName,
                        instanceId,
                        mappingId,
                        nativeId != null,
                        slot
                );
                // When two upstream names map to the same native id, the later one replaces the
                // earlier definition, while aliases and instanceIds keep both names.
                definitions.put(instanceId, definition);
                aliases.computeIfAbsent(instanceId, ignored -> new ArrayList<>()).add(upstreamName);
                instanceIds.put(upstreamName, instanceId);
            }
            List<SlotCandidate> candidates = new ArrayList<>();
            for (Definition definition : definitions.values()) {
                // Native slots produce no candidate, because this library's own slot type already
                // covers their id.
                if (definition.nativeSlot) {
                    continue;
                }
                ISlotType slotType = createSlotType(definition);
                candidates.add(new SlotCandidate(
                        new SlotCandidateKey(SlotSource.ACCESSORIES, definition.upstreamName),
                        definition.instanceId,
                        definition.mappingId,
                        SlotSource.ACCESSORIES,
                        false,
                        slotType
                ));
            }
            List<EntitySlotBinding> bindings = new ArrayList<>();
            entities.forEach((entityType, entitySlotMap) -> {
                Set<String> ids = new LinkedHashSet<>();
                // Names without an instance id are skipped, and an entity type whose names all lack
                // one gets no binding.
                for (String upstreamName : entitySlotMap.keySet()) {
                    String instanceId = instanceIds.get(upstreamName);
                    if (instanceId != null) {
                        ids.add(instanceId);
                    }
                }
                if (!ids.isEmpty()) {
                    bindings.add(new EntitySlotBinding(entityType, ids));
                }
            });
            Map<String, List<String>> frozenAliases = new LinkedHashMap<>();
            // Each alias list is frozen with List.copyOf, so callers of upstreamNamesFor cannot
            // change the snapshot.
            aliases.forEach((id, names) -> frozenAliases.put(id, List.copyOf(names)));
            return new Snapshot(
                    Collections.unmodifiableMap(new LinkedHashMap<>(slots)),
                    Collections.unmodifiableMap(new LinkedHashMap<>(entities)),
                    Collections.unmodifiableMap(new LinkedHashMap<>(definitions)),
                    Collections.unmodifiableMap(new LinkedHashMap<>(frozenAliases)),
                    Collections.unmodifiableMap(instanceIds),
                    List.copyOf(candidates),
                    List.copyOf(bindings)
            );
        }

        /**
         * Returns null for an unknown or ignored upstream name.
         */
        private String curiosId(String upstreamName) {
            return instanceIds.get(upstreamName);
        }

        @Nullable
        private String resolveUpstream(
                String curiosId,
                @Nullable class_1309 entity,
                class_1799 stack,
                int index
        ) {
            // Looks up the upstream name to use for a curio id on a given entity. Names the entity
            // lacks, and names missing from the snapshot, are skipped. The first usable name is
            // kept as a fallback, and the first name whose predicates accept the stack is
            // returned.
            List<String> names = aliases.get(curiosId);
            if (names == null) {
                names = List.of(curiosId);
            }
            String fallback = null;
            for (String name : names) {
                SlotType slot = upstreamSlots.get(name);
                if (slot == null || entity != null && !EntitySlotLoader.getEntitySlots(entity).containsKey(name)) {
                    continue;
                }
                if (fallback == null) {
                    fallback = name;
                }
                // With a stack for which method_7960 holds, or with no entity, no predicate runs
                // and the first usable name is returned. For example, with aliases [a, b] on an
                // entity that has both, a stack that only b accepts returns b, and one that
                // neither accepts returns a.
                if (stack.method_7960()
                        || entity == null
                        || AccessoriesCompat.matchesPredicates(slot, stack, entity.method_37908(), entity)) {
                    return name;
                }
            }
            return fallback;
        }

        /**
         * Turns a non-native definition into one of this library's slot types. A negative amount
         * is clamped to 0, the Accessories drop rule goes through mapDropRule, and VALIDATOR is
         * set so validity checks route back to matches.
         */
        private static dev.ixdelix.curiosfabric.api.type.ISlotType createSlotType(Definition definition) {
            SlotType slot = definition.slot;
            return new dev.ixdelix.curiosfabric.common.slottype.SlotType.Builder(definition.instanceId)
                            .mappingIdentifier(definition.mappingId)
                            .source(SlotSource.ACCESSORIES)
                            .order(slot.order(), true)
                            .icon(AccessoriesSlotIdentity.normalizeIcon(slot.icon(), FALLBACK_ICON))
                            .size(Math.max(0, slot.amount()), "SET", true)
                            .useNativeGui(true, true)
                            .hasCosmetic(true, true)
                            .renderToggle(true, true)
                            .dropRule(AccessoriesCompat.mapDropRule(slot.dropRule()))
                            .validator(AccessoriesCompat.VALIDATOR)
                            .build();
        }
    }
}
