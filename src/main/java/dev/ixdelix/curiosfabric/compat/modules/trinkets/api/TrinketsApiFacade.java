/*
 * Presents Curios-held data in the shapes of the Trinkets API. The entry points build a proxy that
 * implements TrinketComponent, and its handler sends each interface method by name to helpers over
 * the entity's ICuriosItemHandler. Slot groups are rebuilt on every call from the Curios slot
 * types: each identifier is mapped to a "group/slot" path through TrinketsCompat, trying the
 * server-side mapping before the client one. Modifier maps are translated both ways between
 * Trinkets paths and Curios slot identifiers. Equipped lookups walk every Curios stack handler and
 * pair a slot reference with each non-empty stack.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.api;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;
import dev.ixdelix.curiosfabric.compat.contribution.api.ForeignApiFacade;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.TrinketsCompat;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.asm.TrinketsAsm;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.runtime.TrinketsRuntimeIntegration;
import dev.ixdelix.curiosfabric.compat.shared.reflection.ForeignProxy;
import dev.emi.trinkets.api.SlotGroup;
import dev.emi.trinkets.api.SlotType;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketInventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3545;

/**
 * initialize keeps no state, so invalidate is the only lifecycle call that has an effect.
 */
public final class TrinketsApiFacade implements ForeignApiFacade {
    /**
     * Prefixed to simple names to form the fully qualified interface names that the proxies
     * implement.
     */
    private static final String API = "dev.emi.trinkets.api.";

    @Override
    public void initialize(BridgeContext context) {
    }

    @Override
    public void invalidate(BridgeInvalidationReason reason) {
        // The reason is ignored, so every kind of invalidation clears the same TrinketsCompat
        // state.
        TrinketsCompat.invalidate();
    }

    /**
     * Entities without a Curios inventory still get the empty component, so this never returns
     * null itself.
     */
    public static Object component(class_1309 entity) {
        ICuriosItemHandler ours = CuriosApi.getCuriosInventory(entity).orElse(null);
        return ours == null ? emptyComponent(entity) : component(ours);
    }

    /**
     * Reports the entity and empty group and inventory maps; every other method returns
     * ForeignProxy.defaultValue for its declared return type.
     */
    private static Object emptyComponent(class_1309 entity) {
        return TrinketsAsm.proxy(new String[] {
                API + "TrinketComponent"
        }, (name, returnType, parameters, args) -> switch (name) {
            case "getEntity" -> entity;
            case "getGroups", "getInventory" -> Map.of();
            default -> ForeignProxy.defaultValue(returnType);
        });
    }

    private static Object component(ICuriosItemHandler ours) {
        class_1309 entity = ours.getWearer();
        // Holds the proxy itself so the handler can pass it on as the owning component.
        Object[] component = new Object[1];
        Object proxy = TrinketsAsm.proxy(new String[] {
                API + "TrinketComponent"
        }, (name, returnType, parameters, args) -> switch (name) {
            case "getEntity" -> entity;
            case "getGroups" -> groupView(entity);
            // component[0] is read when getInventory is called, and by then it holds the proxy
            // assigned just before return.
            case "getInventory" -> inventoryView(ours, (TrinketComponent) component[0], entity);
            case "isEquipped" -> isEquipped(ours, args);
            // Both methods share one implementation, and the optional first argument becomes an
            // item or predicate filter through filterOf.
            case "getEquipped", "getAllEquipped" -> equipped(ours, entity, filterOf(args));
            case "getModifiers" -> trinketModifiers(ours);
            case "addTemporaryModifiers" -> {
                // args[0] is first turned from Trinkets paths into Curios slot ids; entries that
                // are not a String key with a class_1322 value are dropped.
                ours.addTransientSlotModifiers(curiosModifiers(args[0]));
                yield null;
            }
            case "addPersistentModifiers" -> {
                ours.addPermanentSlotModifiers(curiosModifiers(args[0]));
                yield null;
            }
            case "removeModifiers" -> {
                ours.removeSlotModifiers(curiosModifiers(args[0]));
                yield null;
            }
            case "clearModifiers" -> {
                ours.clearSlotModifiers();
                yield null;
            }
            case "clearCachedModifiers" -> {
                ours.clearCachedSlotModifiers();
                yield null;
            }
            case "forEach" -> {
                forEach(ours, entity, args);
                yield null;
            }
            // Nothing to refresh: every view is recomputed from the Curios handler when it is
            // asked for.
            case "update" -> null;
            default -> ForeignProxy.defaultValue(returnType);
        });
        component[0] = proxy;
        return proxy;
    }

    /**
     * Keeps only SlotGroup values from entitySlots; the map is new on each call, so edits to it
     * never reach Curios.
     */
    private static Map<String, SlotGroup> groupView(class_1309 entity) {
        Map<String, SlotGroup> result = new LinkedHashMap<>();
        entitySlots(entity).forEach((group, value) -> {
            if (value instanceof SlotGroup slotGroup)
                result.put(group, slotGroup);
        });
        return result;
    }

    /**
     * Adds an empty inner map for each group the runtime view lacks, so every key from getGroups
     * is also a key here. Example: with groups head and hand and a runtime view holding only head,
     * hand is added mapped to an empty map.
     */
    private static Map<String, Map<String, TrinketInventory>> inventoryView(ICuriosItemHandler ours,
            TrinketComponent component, class_1309 entity) {
        Map<String, Map<String, TrinketInventory>> result = new LinkedHashMap<>(
                TrinketsRuntimeIntegration.inventoryView(ours, component));
        groupView(entity).keySet().forEach(group -> result.computeIfAbsent(group, ignored -> new LinkedHashMap<>()));
        return result;
    }

    public static Map<String, Object> entitySlots(class_1309 entity) {
        return entity == null ? Map.of() : entitySlots(CuriosApi.getEntitySlots(entity));
    }

    /**
     * The discovered-slot check uses the side read from the entity. Living entities use their own
     * slots; others fall back to their type from method_5864. A null entity, or a null
     * method_37908 result, gives an empty map.
     */
    public static Map<String, Object> entitySlots(class_1297 entity) {
        boolean client = entity != null
                && entity.method_37908() != null
                && entity.method_37908().method_8608();
        if (!TrinketsCompat.hasDiscoveredSlots(client))
            return Map.of();
        if (entity instanceof class_1309 livingEntity)
            return entitySlots(livingEntity);
        return entity != null && entity.method_37908() != null
                ? entitySlots(entity.method_5864(), entity.method_37908().method_8608())
                : Map.of();
    }

    public static Map<String, Object> entitySlots(class_1299<?> type, boolean isClient) {
        return type == null || !TrinketsCompat.hasDiscoveredSlots(isClient)
                ? Map.of()
                : entitySlots(CuriosApi.getEntitySlots(type, isClient));
    }

    /**
     * Builders keep first-seen group order. A slot is skipped when it has no Trinkets path, when
     * the path is malformed, or when no API SlotType exists for that path.
     */
    private static Map<String, Object> entitySlots(Map<String, ISlotType> source) {
        Map<String, SlotGroup.Builder> builders = new LinkedHashMap<>();
        for (ISlotType slot : source.values()) {
            String path = TrinketsCompat.trinketsPathOf(slot.getIdentifier(), false);
            if (path == null)
                path = TrinketsCompat.trinketsPathOf(slot.getIdentifier(), true);
            if (path == null)
                continue;
            // Trinkets paths have the form "group/slot"; both parts must be non-empty.
            int separator = path.indexOf('/');
            // Example: "head/hat" has its separator at 4 and is kept; "/hat" (0), "head/" (last
            // index) and "head" (-1) are skipped.
            if (separator < 1 || separator == path.length() - 1)
                continue;
            String group = path.substring(0, separator);
            String name = path.substring(separator + 1);
            SlotType trinketSlot = TrinketsCompat.apiSlotTypeForPath(path, false);
            if (trinketSlot == null)
                trinketSlot = TrinketsCompat.apiSlotTypeForPath(path, true);
            if (trinketSlot == null)
                continue;
            SlotGroup.Builder builder = builders.computeIfAbsent(group,
                    ignored -> new SlotGroup.Builder(group, builders.size(), slot.getOrder().orElse(0)));
            builder.addSlot(name, trinketSlot);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        builders.forEach((groupKey, groupBuilder) -> result.put(groupKey, groupBuilder.build()));
        return result;
    }

    /**
     * An item argument tests by item and a Predicate is cast unchecked to a stack predicate; no
     * argument, or any other type, gives false.
     */
    private static boolean isEquipped(ICuriosItemHandler ours, Object[] args) {
        if (args.length > 0 && args[0] instanceof class_1792 item)
            return ours.isEquipped(item);
        return args.length > 0 && args[0] instanceof Predicate<?> predicate && ours.isEquipped(castPredicate(predicate));
    }

    private static Multimap<String, class_1322> trinketModifiers(ICuriosItemHandler ours) {
        Multimap<String, class_1322> result = LinkedHashMultimap.create();
        boolean client = ours.getWearer() != null
                && ours.getWearer().method_37908() != null
                && ours.getWearer().method_37908().method_8608();
        ours.getModifiers().forEach((curiosSlot, modifiers) -> {
            String trinketsPath = TrinketsCompat.trinketsPathOf(curiosSlot, client);
            // Slots with no Trinkets path keep their Curios id as the key; LinkedHashMultimap
            // drops repeated key and modifier pairs.
            result.put(trinketsPath == null ? curiosSlot : trinketsPath, modifiers);
        });
        return result;
    }

    private static Multimap<String, class_1322> curiosModifiers(Object raw) {
        Multimap<String, class_1322> result = LinkedHashMultimap.create();
        if (!(raw instanceof Multimap<?, ?> modifiers))
            return result;
        for (Map.Entry<?, ?> entry : modifiers.entries()) {
            if (!(entry.getKey() instanceof String path) || !(entry.getValue() instanceof class_1322 modifier))
                continue;
            // Resolution order is the server mapping, then the client mapping, then the path
            // itself if it names a server-side Curios slot; otherwise the raw path is kept as the
            // key.
            String curiosSlot = TrinketsCompat.curiosSlotOf(path, false);
            if (curiosSlot == null)
                curiosSlot = TrinketsCompat.curiosSlotOf(path, true);
            if (curiosSlot == null && CuriosApi.getSlot(path, false).isPresent())
                curiosSlot = path;
            result.put(curiosSlot == null ? path : curiosSlot, modifier);
        }
        return result;
    }

    /**
     * Unlike isEquipped, a missing or unrecognised argument here matches every stack instead of
     * none. An item argument compares method_7909 by identity.
     */
    private static Predicate<class_1799> filterOf(Object[] args) {
        if (args.length == 0)
            return stack -> true;
        if (args[0] instanceof class_1792 item)
            return stack -> stack.method_7909() == item;
        return args[0] instanceof Predicate<?> predicate ? castPredicate(predicate) : stack -> true;
    }

    /**
     * Each entry is a class_3545 of slot reference and stack, where the index is the position
     * inside that slot's own stack handler. A null entity gives an empty list.
     */
    private static List<Object> equipped(ICuriosItemHandler ours, class_1309 entity,
            Predicate<class_1799> filter) {
        List<Object> result = new ArrayList<>();
        if (entity == null)
            return result;
        ours.getCurios().forEach((id, handler) -> {
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                class_1799 stack = stacks.getStackInSlot(i);
                if (stack.method_7960() || !filter.test(stack))
                    continue;
                result.add(new class_3545<>(slotReference(id, i, entity, stack), stack));
            }
        });
        return result;
    }

    private static void forEach(ICuriosItemHandler ours, class_1309 entity, Object[] args) {
        // Without a BiConsumer argument the call does nothing and reports no error.
        if (entity == null || args.length == 0 || !(args[0] instanceof BiConsumer<?, ?> consumer))
            return;
        @SuppressWarnings("unchecked")
        BiConsumer<Object, Object> forwarder = (BiConsumer<Object, Object>) consumer;
        // Uses the accept-all filter, so the consumer sees the same pairs, in the same order, as
        // an unfiltered getEquipped.
        for (Object entry : equipped(ours, entity, stack -> true)) {
            if (entry instanceof class_3545<?, ?> tuple)
                forwarder.accept(tuple.method_15442(), tuple.method_15441());
        }
    }

    /**
     * Goes through findCurios rather than the stack handlers and drops empty stacks; an entity
     * without a Curios inventory yields an empty list.
     */
    public static List<class_1799> equippedStacks(class_1309 entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> handler.findCurios(stack -> true).stream()
                        .map(result -> result.stack())
                        .filter(stack -> !stack.method_7960())
                        .toList())
                .orElse(List.of());
    }

    public static Object slotReference(String curiosSlot, int index, class_1309 entity) {
        // Same reference with class_1799.field_8037 as the stack.
        return slotReference(curiosSlot, index, entity, class_1799.field_8037);
    }

    public static Object slotReference(String curiosSlot, int index, class_1309 entity, class_1799 stack) {
        return TrinketsRuntimeIntegration.slotReference(curiosSlot, index, entity, stack);
    }

    /**
     * Tries the server mapping first and the client mapping second, and is empty when neither
     * knows the path.
     */
    public static Optional<String> curiosSlotOf(String trinketsPath) {
        String server = TrinketsCompat.curiosSlotOf(trinketsPath, false);
        return Optional.ofNullable(server != null ? server : TrinketsCompat.curiosSlotOf(trinketsPath, true));
    }

    @SuppressWarnings("unchecked")
    private static Predicate<class_1799> castPredicate(Predicate<?> predicate) {
        return (Predicate<class_1799>) predicate;
    }
}
