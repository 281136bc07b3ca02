/*
 * Connects Curios slot storage to the Trinkets API at runtime. It turns Curios slots into Trinkets
 * SlotReference and TrinketInventory objects and registers Curios predicates that defer to
 * Trinkets predicates. The bridges check the shared volatile active flag, which only apply() sets;
 * before that, slotReference yields null and inventoryView an empty map. Slot types are looked up
 * through TrinketsCompat by a group/name path and a client flag taken from the entity's level, and
 * withSize widens them to the needed slot count.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.runtime;

import com.mojang.datafixers.util.Function3;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotResult;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.TrinketsCompat;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.api.TrinketsApiFacade;
import dev.ixdelix.gemini.integration.GeminiIntegration;
import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.SlotType;
import dev.emi.trinkets.api.TrinketComponent;
import dev.emi.trinkets.api.TrinketEnums;
import dev.emi.trinkets.api.TrinketInventory;
import dev.emi.trinkets.api.TrinketsApi;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

/**
 * Runtime bridge between Curios slots and the Trinkets API. {@link #apply()} flips {@link #active}
 * so the static bridging methods below take effect; until then they return nothing.
 */
@GeminiIntegration("trinkets")
public final class TrinketsRuntimeIntegration {

    /**
     * Volatile, so a set made by apply() on one thread is seen by bridge calls on other threads.
     * It is never reset to false here.
     */
    private static volatile boolean active;
    /**
     * Records ids already passed to CuriosApi.registerCurioPredicate. A concurrent set allows
     * registration from several threads.
     */
    private static final Set<class_2960> REGISTERED_PREDICATES = ConcurrentHashMap.newKeySet();

    /**
     * Only flips the switch and registers nothing, so repeated calls have the same effect as one.
     */
    public void apply() {
        active = true;
    }

    /** Wraps one of our slots so Trinkets' slot-context predicates can read it. */
    @Nullable
    public static SlotReference slotReference(String curiosSlot, int index, @Nullable class_1309 entity, class_1799 stack) {
        if (!active || entity == null) {
            return null;
        }
        // An entity without a Trinkets component also yields null, so callers must handle null in
        // all three early exits.
        TrinketComponent component = TrinketsApi.getTrinketComponent(entity).orElse(null);
        if (component == null) {
            return null;
        }
        // Attach to the real Trinkets slot (group/name) so predicates resolving by slot type match; otherwise
        // fall back to a synthetic slot type named after the Curios slot.
        boolean client = entity.method_37908() != null && entity.method_37908().method_8608();
        String trinketsPath = TrinketsCompat.trinketsPathOf(curiosSlot, client);
        SlotType slotType = trinketsPath == null ? null
                : TrinketsCompat.apiSlotTypeForPath(trinketsPath, client);
        if (slotType == null) {
            // A path of "hand/ring" gives slash 4, so group is "hand" and name is "ring". A null
            // path, a path without '/', or one starting with '/' gives a slash below 1, and then
            // both parts fall back to the Curios slot id.
            int slash = trinketsPath == null ? -1 : trinketsPath.indexOf('/');
            String group = slash < 1 ? curiosSlot : trinketsPath.substring(0, slash);
            String name = slash < 1 ? curiosSlot : trinketsPath.substring(slash + 1);
            // An amount of max(1, index + 1) keeps index in range: index 2 gives a 3-slot type,
            // and a negative index still gives 1. Order is 0, all three predicate sets are empty
            // and the drop rule is DEFAULT.
            slotType = new SlotType(group, name, 0, Math.max(1, index + 1),
                    class_2960.method_60655("curiosfabric", "slot/empty_curio_slot"),
                    Set.of(), Set.of(), Set.of(),
                    TrinketEnums.DropRule.DEFAULT);
        } else {
            // A real type is widened only when it is too small. Amount 1 with index 3 becomes 4,
            // while amount 5 with index 3 keeps the original instance.
            slotType = withSize(slotType, Math.max(slotType.getAmount(), index + 1));
        }
        // A new inventory with a no-op callback is built on every call, and nothing is cached
        // between calls.
        TrinketInventory inventory = new TrinketInventory(slotType, component, c -> {});
        // The stack is placed only when it is non-null and method_7960 is false, at the requested
        // index, which the sizing above keeps in range.
        if (stack != null && !stack.method_7960()) {
            inventory.method_5447(index, stack);
        }
        return new SlotReference(inventory, index);
    }

    /**
     * Bridges our per-slot handlers into Trinkets' {@code group → inventoryName → TrinketInventory}
     * view for slots that map to a Trinkets slot type. Slots without such a mapping are left out.
     */
    public static Map<String, Map<String, TrinketInventory>> inventoryView(ICuriosItemHandler ours, TrinketComponent component) {
        Map<String, Map<String, TrinketInventory>> view = new LinkedHashMap<>();
        // Even when bridging is off, callers get a new mutable map rather than a shared one.
        if (!active || ours == null || component == null || ours.getWearer() == null) {
            return view;
        }
        boolean client = ours.getWearer().method_37908() != null && ours.getWearer().method_37908().method_8608();
        for (Map.Entry<String, ICurioStacksHandler> entry : ours.getCurios().entrySet()) {
            String storageId = entry.getKey();
            String trinketsPath = TrinketsCompat.trinketsPathOf(storageId, client);
            // Storage ids with no Trinkets path, or whose path has no Trinkets slot type, are left
            // out of the view.
            if (trinketsPath == null) {
                continue;
            }
            SlotType trinketType = TrinketsCompat.apiSlotTypeForPath(trinketsPath, client);
            if (trinketType == null) {
                continue;
            }
            ICurioStacksHandler handler = entry.getValue();
            IDynamicStackHandler stacks = handler.getStacks();
            // Paths reaching this point are split at the first '/': "hand/ring" yields group
            // "hand" and slot "ring".
            int slash = trinketsPath.indexOf('/');
            String group = trinketsPath.substring(0, slash);
            String slotName = trinketsPath.substring(slash + 1);
            // The type is sized to the handler's current slot count, with a minimum of 1, so an
            // empty handler still reports a 1-slot type.
            TrinketInventory inventory = new BridgedTrinketInventory(
                    withSize(trinketType, Math.max(1, stacks.getSlots())), component, handler);
            // Groups keep first-seen order. A later storage id that maps to the same group and
            // slot name replaces the earlier inventory.
            view.computeIfAbsent(group, g -> new LinkedHashMap<>()).put(slotName, inventory);
        }
        return view;
    }

    /** {@link TrinketInventory} reporting its size/items/modifiers straight from our stacks/handler. */
    private static final class BridgedTrinketInventory extends TrinketInventory {
        private final IDynamicStackHandler stacks;
        private final ICurioStacksHandler handler;

        private BridgedTrinketInventory(SlotType type, TrinketComponent component, ICurioStacksHandler handler) {
            super(type, component, c -> {});
            this.handler = handler;
            this.stacks = handler.getStacks();
        }

        /**
         * The size follows the stacks' current count, not the SlotType amount given to the super
         * constructor.
         */
        public int method_5439() { return stacks.getSlots(); }
        /**
         * Returns true only when every slot is method_7960, so a handler with zero slots counts as
         * empty.
         */
        public boolean method_5442() {
            for (int i = 0; i < stacks.getSlots(); i++) {
                if (!stacks.getStackInSlot(i).method_7960()) {
                    return false;
                }
            }
            return true;
        }
        public class_1799 method_5438(int slot) { return stacks.getStackInSlot(slot); }
        /**
         * The extraction is real, not simulated, because the last argument is false.
         */
        public class_1799 method_5434(int slot, int amount) { return stacks.extractItem(slot, amount, false); }
        /**
         * Removes the whole stack by extracting its full method_7947 count. An empty slot returns
         * class_1799.field_8037 without calling extractItem.
         */
        public class_1799 method_5441(int slot) {
            class_1799 current = stacks.getStackInSlot(slot);
            return current.method_7960() ? class_1799.field_8037
                    : stacks.extractItem(slot, current.method_7947(), false);
        }
        @Override public void method_5447(int slot, class_1799 stack) { stacks.setStackInSlot(slot, stack); }
        /** Empties the Curios stacks (the inherited list is unused). */
        @Override public void method_5448() {
            for (int i = 0; i < stacks.getSlots(); i++) stacks.setStackInSlot(i, class_1799.field_8037);
        }
        public int method_5444() { return 1; }
        /**
         * A no-op, so nothing is signalled when this inventory changes.
         */
        public void method_5431() { }

        /**
         * Modifier calls go to the Curios handler: addModifier adds a transient modifier and
         * addPersistentModifier a permanent one.
         */
        public Map<class_2960, class_1322> getModifiers() { return handler.getModifiers(); }
        public Collection<class_1322> getModifiersByOperation(class_1322.class_1323 operation) {
            return handler.getModifiersByOperation(operation);
        }
        public void addModifier(class_1322 modifier) { handler.addTransientModifier(modifier); }
        public void addPersistentModifier(class_1322 modifier) { handler.addPermanentModifier(modifier); }
        public void removeModifier(class_2960 identifier) { handler.removeModifier(identifier); }
        public void clearModifiers() { handler.clearModifiers(); }
        public void clearCachedModifiers() { handler.clearCachedModifiers(); }
    }

    /**
     * Returns the same instance when the amount already matches. Otherwise it returns a copy that
     * changes only the amount, keeping group, name, order, icon, predicate sets and drop rule from
     * source.
     */
    private static SlotType withSize(SlotType source, int amount) {
        if (source.getAmount() == amount) {
            return source;
        }
        return new SlotType(source.getGroup(), source.getName(), source.getOrder(), amount,
                source.getIcon(), source.getQuickMovePredicates(), source.getValidatorPredicates(),
                source.getTooltipPredicates(), source.getDropRule());
    }

    /**
     * Registers a Curios predicate bridging each available Trinkets predicate id. Ids already
     * registered are skipped.
     */
    public static void registerPredicates(Iterable<class_2960> predicateIds) {
        // An id is skipped when it is already recorded or when Trinkets currently has no predicate
        // for it. A missing id stays unrecorded, so a later call can register it once Trinkets has
        // it.
        for (class_2960 id : predicateIds) {
            if (REGISTERED_PREDICATES.contains(id) || TrinketsApi.getTrinketPredicate(id).isEmpty()) {
                continue;
            }
            // The id is recorded before registering, so a duplicate within one pass is registered
            // only once.
            REGISTERED_PREDICATES.add(id);
            // The lambda captures only the id, so the Trinkets predicate is looked up again on
            // every evaluation.
            CuriosApi.registerCurioPredicate(id, result -> evaluatePredicate(id, result));
        }
    }

    private static boolean evaluatePredicate(class_2960 id, SlotResult result) {
        Function3<class_1799, SlotReference, class_1309, TriState> predicate =
                TrinketsApi.getTrinketPredicate(id).orElse(null);
        // A missing predicate or a missing entity in the slot context gives false rather than an
        // exception.
        if (predicate == null || result.slotContext().entity() == null) {
            return false;
        }
        Object raw = TrinketsApiFacade.slotReference(result.slotContext().identifier(),
                result.slotContext().index(), result.slotContext().entity(), result.stack());
        // A null result or any object that is not a SlotReference counts as a failed match.
        if (!(raw instanceof SlotReference reference)) {
            return false;
        }
        try {
            // TriState.get() is true only for TRUE, so a DEFAULT answer counts as false.
            return predicate.apply(result.stack(), reference, result.slotContext().entity()).get();
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Bridged Trinkets slot predicate {} failed", id, throwable);
            return false;
        }
    }
}
