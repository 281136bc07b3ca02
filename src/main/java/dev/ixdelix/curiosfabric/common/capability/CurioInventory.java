/*
 * The curios inventory of one living entity, attached under KEY by the Gemini component runtime.
 * Its slot groups follow the entity's slot types on its side, and are rebuilt whenever those
 * change; stacks of groups or indexes that go away are handed back to a player or dropped. On the
 * server, each tick finds the slots whose stack changed since the last tick, posts CurioChangeEvent,
 * runs the unequip and equip hooks, moves the slot-size modifiers that the items give, and ticks
 * every worn curio. On death each stack is kept, dropped or destroyed by its drop rule, the slot's,
 * then keep_curios; right-click use puts a curio that allows it into the first free slot that
 * takes it.
 */
package dev.ixdelix.curiosfabric.common.capability;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import dev.ixdelix.curiosfabric.api.CurioAttributeModifiers;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.CuriosCapability;
import dev.ixdelix.curiosfabric.api.SlotAttribute;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.SlotResult;
import dev.ixdelix.curiosfabric.api.event.CurioChangeEvent;
import dev.ixdelix.curiosfabric.api.event.CurioDropsEvent;
import dev.ixdelix.curiosfabric.api.event.CuriosEventBus;
import dev.ixdelix.curiosfabric.api.event.SlotModifiersUpdatedEvent;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IItemHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IItemHandlerModifiable;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.curiosfabric.common.CuriosFabricRegistry;
import dev.ixdelix.curiosfabric.common.data.CuriosEntityManager;
import dev.ixdelix.curiosfabric.common.inventory.InventoryOperationPolicy;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosContainer;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncActiveState;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncModifiers;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncStack;
import dev.ixdelix.gemini.component.ComponentKey;
import dev.ixdelix.gemini.component.EntityComponent;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Implements the inventory API over a map of CurioStacksHandler, as an entity component whose
 * tick, NBT and respawn hooks are overridden here. lostStacks and resized collect work for the
 * next server tick, and syncedActiveStates remembers what clients were last told.
 */
public final class CurioInventory implements ICuriosItemHandler, EntityComponent {
    /**
     * The id and class that the component runtime attaches this inventory under.
     */
    public static final ComponentKey<CurioInventory> KEY = ComponentKey.of(CuriosCapability.ID_INVENTORY, CurioInventory.class);

    /**
     * Set once by bind and never replaced. Until then reset does nothing and read NBT waits in
     * pending.
     */
    private class_1309 wearer;
    /**
     * Ordered as the entity's slot types were at the last reset. That order fixes lookup order,
     * the flat numbering of getEquippedCurios and the sync order.
     */
    private final Map<String, CurioStacksHandler> curios = new LinkedHashMap<>();
    /**
     * Stacks taken out by a reset or a resize, waiting for a server tick to hand them to a player
     * or drop them.
     */
    private final List<class_1799> lostStacks = new ArrayList<>();
    private final Set<String> resized = new LinkedHashSet<>();
    /**
     * Per group, the active flags last sent to clients. An index past the end of a list counts as
     * already sent active, so on first sight only inactive slots are sent.
     */
    private final Map<String, List<Boolean>> syncedActiveStates = new LinkedHashMap<>();
    /**
     * NBT read before the wearer was known. It is applied at the end of the first reset, and
     * written back unchanged until then.
     */
    private class_2487 pending;
    /**
     * Starts at -1, so the first bind rebuilds the groups unless the manager also reports -1.
     */
    private long slotsVersion = -1;

    /** Binds the inventory to its entity on first use and keeps its groups in step with the entity's slot types. */
    public CurioInventory bind(class_1309 entity) {
        // The first entity bound stays the wearer; later calls only bring the groups up to date.
        if (wearer == null) {
            wearer = entity;
        }
        // Uses the version of the manager for the wearer's side, so a change of slot types on that
        // side rebuilds the groups at the next bind.
        if (entityManager().version() != slotsVersion) {
            reset();
        }
        return this;
    }

    private CuriosEntityManager entityManager() {
        // A wearer whose world is null counts as server side.
        return wearer.method_37908() != null && wearer.method_37908().method_8608() ? CuriosEntityManager.CLIENT : CuriosEntityManager.SERVER;
    }

    @Override
    public class_1309 getWearer() {
        return wearer;
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        // A read-only view, since groups are added or removed only by reset.
        return Collections.unmodifiableMap(curios);
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        // Empty for an id the entity has no slot type for.
        return Optional.ofNullable(curios.get(identifier));
    }

    @Override
    public void reset() {
        // Without a wearer nothing can be built, and the version stays unrecorded.
        if (wearer == null) {
            return;
        }
        // Recorded before the rebuild, so the next bind resets again only after another change of
        // slot types.
        slotsVersion = entityManager().version();
        Map<String, CurioStacksHandler> kept = new LinkedHashMap<>();
        // Existing groups keep their stacks and only get the new slot type, while new ids get a
        // fresh group. kept takes its order from getEntitySlots.
        CuriosApi.getEntitySlots(wearer).forEach((id, slot) -> {
            CurioStacksHandler handler = curios.get(id);
            if (handler == null) {
                handler = new CurioStacksHandler(this, slot);
            } else {
                handler.setSlotType(slot);
            }
            kept.put(id, handler);
        });
        // A group whose slot type is gone gives every non-empty worn and cosmetic stack to
        // lostStacks. The next server tick hands those back or drops them.
        curios.forEach((id, handler) -> {
            if (!kept.containsKey(id)) {
                for (IItemHandler stacks : List.of(handler.getStacks(), handler.getCosmeticStacks())) {
                    for (int index = 0; index < stacks.getSlots(); index++) {
                        if (!stacks.getStackInSlot(index).method_7960()) {
                            lostStacks.add(stacks.getStackInSlot(index));
                        }
                    }
                }
            }
        });
        // Replaced only after both passes, because the second pass still reads the old map.
        curios.clear();
        curios.putAll(kept);
        // Pending is cleared before reading so it applies once. Ids that now have no group are
        // skipped by readFromNbt, and their data is not kept.
        if (pending != null) {
            class_2487 saved = pending;
            pending = null;
            readFromNbt(saved);
        }
    }

    /** Called by a group whose size changed, with the stacks it could no longer hold. */
    void sizeChanged(String identifier, List<class_1799> lost) {
        // Recorded for the tick, which then sends the group's modifiers and re-applies the page of
        // an open curios menu.
        resized.add(identifier);
        lostStacks.addAll(lost);
    }

    /** Takes the stacks that no longer fit anywhere, for the owner to hand back or drop. */
    public List<class_1799> takeLostStacks() {
        // Returns an immutable copy and clears the field, so each stack is handed out once.
        List<class_1799> taken = List.copyOf(lostStacks);
        lostStacks.clear();
        return taken;
    }

    /** Takes the ids of the groups whose size changed since the last call. */
    public Set<String> takeResized() {
        Set<String> taken = Set.copyOf(resized);
        resized.clear();
        return taken;
    }

    @Override
    public IItemHandler getEquippedCurios() {
        // The group list is fixed when the view is made, so a later reset is not seen. Group sizes
        // are read on every call, so a resize is seen.
        List<ICurioStacksHandler> groups = List.copyOf(curios.values());
        return new IItemHandlerModifiable() {
            // Maps a flat slot number to one group's stacks and leaves the local index in slot[0].
            // For example, with groups of 2 and 3, flat slot 3 skips the first group (3 - 2 = 1)
            // and lands on index 1 of the second. A number past the end gives null.
            private IItemHandlerModifiable locate(int[] slot) {
                for (ICurioStacksHandler group : groups) {
                    if (slot[0] < group.getStacks().getSlots()) {
                        return group.getStacks();
                    }
                    slot[0] -= group.getStacks().getSlots();
                }
                return null;
            }

            @Override
            public int getSlots() {
                // Only worn stacks count; cosmetic stacks are not part of this view.
                return groups.stream().mapToInt(group -> group.getStacks().getSlots()).sum();
            }

            @Override
            public class_1799 getStackInSlot(int slot) {
                int[] local = {slot};
                IItemHandlerModifiable stacks = locate(local);
                // Where locate finds nothing: get and extract give an empty stack, set does
                // nothing, insert hands the stack back, the limit is 0 and no stack is valid.
                return stacks == null ? class_1799.field_8037 : stacks.getStackInSlot(local[0]);
            }

            @Override
            public void setStackInSlot(int slot, class_1799 stack) {
                int[] local = {slot};
                IItemHandlerModifiable stacks = locate(local);
                if (stacks != null) {
                    stacks.setStackInSlot(local[0], stack);
                }
            }

            @Override
            public class_1799 insertItem(int slot, class_1799 stack, boolean simulate) {
                int[] local = {slot};
                IItemHandlerModifiable stacks = locate(local);
                return stacks == null ? stack : stacks.insertItem(local[0], stack, simulate);
            }

            @Override
            public class_1799 extractItem(int slot, int amount, boolean simulate) {
                int[] local = {slot};
                IItemHandlerModifiable stacks = locate(local);
                return stacks == null ? class_1799.field_8037 : stacks.extractItem(local[0], amount, simulate);
            }

            @Override
            public int getSlotLimit(int slot) {
                int[] local = {slot};
                IItemHandlerModifiable stacks = locate(local);
                return stacks == null ? 0 : stacks.getSlotLimit(local[0]);
            }

            @Override
            public boolean isItemValid(int slot, class_1799 stack) {
                int[] local = {slot};
                IItemHandlerModifiable stacks = locate(local);
                return stacks != null && stacks.isItemValid(local[0], stack);
            }
        };
    }

    @Override
    public Multimap<String, class_1322> getModifiers() {
        // A new multimap on each call, holding each group's modifiers under its id in group order.
        Multimap<String, class_1322> result = LinkedHashMultimap.create();
        curios.forEach((id, handler) -> result.putAll(id, handler.getModifiers().values()));
        return result;
    }

    @Override
    public void addTransientSlotModifiers(Multimap<String, class_1322> modifiers) {
        // Ids with no group are skipped here but still listed in the event posted after.
        modifiers.forEach((id, modifier) -> getStacksHandler(id).ifPresent(handler -> handler.addTransientModifier(modifier)));
        modifiersUpdated(modifiers.keySet());
    }

    @Override
    public void addPermanentSlotModifiers(Multimap<String, class_1322> modifiers) {
        modifiers.forEach((id, modifier) -> getStacksHandler(id).ifPresent(handler -> handler.addPermanentModifier(modifier)));
        modifiersUpdated(modifiers.keySet());
    }

    @Override
    public void removeSlotModifiers(Multimap<String, class_1322> modifiers) {
        // Only the modifier's id is passed on, so removal goes by id.
        modifiers.forEach((id, modifier) -> getStacksHandler(id).ifPresent(handler -> handler.removeModifier(modifier.comp_2447())));
        modifiersUpdated(modifiers.keySet());
    }

    @Override
    public void clearSlotModifiers() {
        curios.values().forEach(CurioStacksHandler::clearModifiers);
        modifiersUpdated(curios.keySet());
    }

    @Override
    public void clearCachedSlotModifiers() {
        curios.values().forEach(CurioStacksHandler::clearCachedModifiers);
        // The event lists every group id, whether or not that group held cached modifiers.
        modifiersUpdated(curios.keySet());
    }

    private void modifiersUpdated(Set<String> ids) {
        // No event for an empty id set. The set is copied, so later edits to the caller's multimap
        // do not reach listeners.
        if (!ids.isEmpty()) {
            CuriosEventBus.post(new SlotModifiersUpdatedEvent(wearer, Set.copyOf(ids)));
        }
    }

    @Override
    public boolean isEquipped(class_1792 item) {
        // Delegates to the predicate form, so only worn stacks are matched, never cosmetic ones.
        return isEquipped(stack -> stack.method_31574(item));
    }

    @Override
    public boolean isEquipped(Predicate<class_1799> filter) {
        // Builds the full result list before testing it; there is no early exit.
        return !findCurios(filter).isEmpty();
    }

    @Override
    public List<SlotResult> findCurios(Predicate<class_1799> filter) {
        List<SlotResult> found = new ArrayList<>();
        curios.forEach((id, handler) -> {
            // Only the worn stacks of each group are scanned. They are used as DynamicStackHandler
            // for their slot contexts.
            DynamicStackHandler stacks = (DynamicStackHandler) handler.getStacks();
            for (int index = 0; index < stacks.getSlots(); index++) {
                class_1799 stack = stacks.getStackInSlot(index);
                if (!stack.method_7960() && filter.test(stack)) {
                    found.add(new SlotResult(stacks.context(index), stack));
                }
            }
        });
        return found;
    }

    @Override
    public List<SlotResult> findCurios(class_1792 item) {
        return findCurios(stack -> stack.method_31574(item));
    }

    @Override
    public List<SlotResult> findCurios(String... identifiers) {
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(identifiers));
        // Keeps the matches in the named groups. Repeated ids collapse in the set, and no ids
        // gives an empty list.
        return findCurios(stack -> true).stream().filter(result -> ids.contains(result.slotContext().identifier())).toList();
    }

    /**
     * Server tick: change detection with its events, hooks and slot-size modifiers, each change
     * sent to the players around, as are changed active states and resized groups' modifiers;
     * stacks that no longer fit handed back to a player or dropped; then the curios' own ticks.
     */
    @Override
    public void tick(class_1297 owner) {
        // Runs only on the server side for living entities. The client never detects changes or
        // ticks curios here.
        if (!(owner instanceof class_1309 living) || living.method_37908() == null || living.method_37908().method_8608()) {
            return;
        }
        // Binding first means a change of slot types rebuilds the groups before the scan.
        bind(living);
        // Iterates a copy of the groups, so changes to the map made during the hooks do not affect
        // this pass.
        for (CurioStacksHandler handler : List.copyOf(curios.values())) {
            for (DynamicStackHandler stacks : List.of((DynamicStackHandler) handler.getStacks(), (DynamicStackHandler) handler.getCosmeticStacks())) {
                for (int index = 0; index < stacks.getSlots(); index++) {
                    class_1799 stack = stacks.getStackInSlot(index);
                    class_1799 previous = stacks.getPreviousStackInSlot(index);
                    SlotContext context = stacks.context(index);
                    // A slot equal to its previous stack gets no event, hook or packet.
                    if (class_1799.method_7973(stack, previous)) {
                        continue;
                    }
                    // Cosmetic changes skip the event, hooks and modifiers; they only update the
                    // previous stack and send the sync packet.
                    if (!context.cosmetic()) {
                        changed(context, previous, stack);
                    }
                    // Set after the change handling, so a hook that edits the slot again is
                    // detected on the next tick.
                    stacks.setPreviousStackInSlot(index, stack.method_7972());
                    // Sync data comes from the curio only when the curio allows syncing; otherwise
                    // an empty tag is sent.
                    class_2487 syncData = CuriosApi.getCurioItem(stack).filter(item -> item.canSync(context, stack))
                            .map(item -> item.writeSyncData(context, stack)).orElseGet(class_2487::new);
                    // Sent for worn and cosmetic changes alike, to the wearer and the players
                    // tracking it.
                    NetworkHandler.sendToTrackingAndSelf(wearer, new SPacketSyncStack(wearer.method_5628(), context.identifier(), context.index(), stack, context.cosmetic(), syncData));
                }
            }
        }
        // Runs before the lost stacks are handed out below, so anything releaseHeld adds to
        // lostStacks goes out on this same tick.
        curios.values().forEach(handler -> handler.releaseHeld(lostStacks));
        curios.forEach((id, handler) -> {
            // Flags are compared with the last sent list, which is then replaced by the current
            // flags. For example, last sent [true, true] and now [true, false, true] sends only
            // index 1 as false.
            List<Boolean> synced = syncedActiveStates.computeIfAbsent(id, ignored -> new ArrayList<>());
            for (int index = 0; index < handler.getActiveStates().size(); index++) {
                boolean active = handler.getActiveStates().get(index);
                if (index >= synced.size() ? !active : synced.get(index) != active) {
                    NetworkHandler.sendToTrackingAndSelf(wearer, new SPacketSyncActiveState(wearer.method_5628(), id, index, active));
                }
            }
            synced.clear();
            synced.addAll(handler.getActiveStates());
        });
        // All resized groups' modifiers go out in one tag keyed by group id.
        Set<String> resized = takeResized();
        if (!resized.isEmpty()) {
            class_2487 modifiers = new class_2487();
            resized.forEach(id -> getStacksHandler(id).ifPresent(handler -> modifiers.method_10566(id, ((CurioStacksHandler) handler).writeModifiers(true))));
            NetworkHandler.sendToTrackingAndSelf(wearer, new SPacketSyncModifiers(wearer.method_5628(), modifiers));
            // If the player has a curios menu open, it re-applies its current page so its slots
            // follow the new sizes.
            if (wearer instanceof class_1657 player && player.field_7512 instanceof CuriosContainer container) {
                container.setPage(container.currentPage);
            }
        }
        for (class_1799 lost : takeLostStacks()) {
            // A player gets each stack into its inventory when the insert succeeds. Any other
            // wearer, or a failed insert, makes a new item entity in the world.
            if (!(wearer instanceof class_1657 player) || !player.method_31548().method_7394(lost)) {
                wearer.method_37908().method_8649(new class_1542(wearer.method_37908(), lost));
            }
        }
        // Curio ticks come last, after every change this tick has been handled. Only worn stacks
        // tick.
        for (CurioStacksHandler handler : List.copyOf(curios.values())) {
            DynamicStackHandler stacks = (DynamicStackHandler) handler.getStacks();
            for (int index = 0; index < stacks.getSlots(); index++) {
                class_1799 stack = stacks.getStackInSlot(index);
                SlotContext context = stacks.context(index);
                CuriosApi.getCurioItem(stack).ifPresent(item -> item.curioTick(context, stack));
            }
        }
    }

    private void changed(SlotContext context, class_1799 previous, class_1799 stack) {
        // The change event is posted before any hook runs or any modifier moves.
        CuriosEventBus.post(new CurioChangeEvent(wearer, context.identifier(), context.index(), previous, stack));
        if (!previous.method_7960()) {
            // The old stack's modifiers are rebuilt for the same slot and then removed: slot-size
            // ones from the groups, all of them from the wearer's attributes. The unequip hook
            // runs after that.
            Multimap<class_6880<class_1320>, class_1322> modifiers = attributeModifiers(context, previous);
            removeSlotModifiers(slotModifiers(modifiers));
            wearer.method_6127().method_59934(modifiers);
            CuriosApi.getCurioItem(previous).ifPresent(item -> item.onUnequip(context, stack, previous));
        }
        if (!stack.method_7960()) {
            Multimap<class_6880<class_1320>, class_1322> modifiers = attributeModifiers(context, stack);
            // Slot-size entries resize groups instead, so they are taken out of the multimap
            // before it reaches the wearer's attributes.
            addTransientSlotModifiers(slotModifiers(modifiers));
            modifiers.keySet().removeIf(attribute -> attribute.comp_349() instanceof SlotAttribute);
            wearer.method_6127().method_59935(modifiers);
            CuriosApi.getCurioItem(stack).ifPresent(item -> item.onEquip(context, previous, stack));
            // The equip trigger fires only for server players.
            if (wearer instanceof class_3222 player) {
                CuriosFabricRegistry.EQUIP_TRIGGER.get().trigger(player, stack, context.identifier());
            }
        }
    }

    /** What the stack gives its wearer in that slot: its curio's modifiers and those of its attribute_modifiers component. */
    private static Multimap<class_6880<class_1320>, class_1322> attributeModifiers(SlotContext context, class_1799 stack) {
        Multimap<class_6880<class_1320>, class_1322> modifiers = LinkedHashMultimap.create();
        // The id ties modifiers to the slot: index 0 of group ring gives curiosfabric:ring/0. The
        // same item worn in two slots therefore gives distinct ids.
        class_2960 id = class_2960.method_60655("curiosfabric", context.identifier() + "/" + context.index());
        CuriosApi.getCurioItem(stack).ifPresent(item -> modifiers.putAll(item.getAttributeModifiers(context, id, stack)));
        // The component lookup is skipped while the component type is null. Component modifiers
        // are chosen by the slot id.
        CurioAttributeModifiers component = CuriosFabricRegistry.CURIO_ATTRIBUTE_MODIFIERS == null ? null : stack.method_57824(CuriosFabricRegistry.CURIO_ATTRIBUTE_MODIFIERS);
        if (component != null) {
            modifiers.putAll(component.modifiers(context.identifier()));
        }
        return modifiers;
    }

    /** The slot-size entries of an item's modifiers, keyed by the slot they resize. */
    private static Multimap<String, class_1322> slotModifiers(Multimap<class_6880<class_1320>, class_1322> modifiers) {
        Multimap<String, class_1322> result = LinkedHashMultimap.create();
        modifiers.forEach((attribute, modifier) -> {
            // Entries are keyed by the attribute's own slot id, not the slot the item is worn in,
            // so a curio in one slot can resize another.
            if (attribute.comp_349() instanceof SlotAttribute slot) {
                result.put(slot.getIdentifier(), modifier);
            }
        });
        return result;
    }

    /** On death: sorts every stack by its drop rule, posts CurioDropsEvent, then clears and drops unless cancelled. */
    public void dropOnDeath(class_1282 source) {
        // Without server config, DEFAULT applies.
        CuriosFabricConfig.KeepCurios mode = CuriosFabricConfig.SERVER == null ? CuriosFabricConfig.KeepCurios.DEFAULT : CuriosFabricConfig.SERVER.value().keepCurios;
        // ON always keeps, DEFAULT defers to the game rule read here, and any other mode keeps
        // nothing by default.
        boolean keep = mode == CuriosFabricConfig.KeepCurios.ON
                || mode == CuriosFabricConfig.KeepCurios.DEFAULT && wearer.method_37908().method_8450().method_8355(class_1928.field_19389);
        // Drops and clears are only gathered here and done after the event, so the event result
        // decides before any slot is touched.
        List<class_1542> drops = new ArrayList<>();
        List<Runnable> clears = new ArrayList<>();
        for (CurioStacksHandler handler : curios.values()) {
            for (DynamicStackHandler stacks : List.of((DynamicStackHandler) handler.getStacks(), (DynamicStackHandler) handler.getCosmeticStacks())) {
                for (int index = 0; index < stacks.getSlots(); index++) {
                    class_1799 stack = stacks.getStackInSlot(index);
                    if (stack.method_7960()) {
                        continue;
                    }
                    SlotContext context = stacks.context(index);
                    // Rules apply in order: the curio's own, then the slot type's, then keep. For
                    // example, a DEFAULT curio in a DEFAULT slot is kept when keep is true and
                    // dropped otherwise.
                    ICurio.DropRule rule = CuriosApi.getCurioItem(stack).map(item -> item.getDropRule(context, source, 0, true, stack)).orElse(ICurio.DropRule.DEFAULT);
                    if (rule == ICurio.DropRule.DEFAULT) {
                        rule = handler.slotType().getDropRule();
                    }
                    if (rule == ICurio.DropRule.DEFAULT) {
                        rule = keep ? ICurio.DropRule.ALWAYS_KEEP : ICurio.DropRule.ALWAYS_DROP;
                    }
                    // Kept stacks are neither dropped nor cleared.
                    if (rule == ICurio.DropRule.ALWAYS_KEEP) {
                        continue;
                    }
                    // Only ALWAYS_DROP creates an item entity. Any other rule reaching this point
                    // just clears the slot.
                    if (rule == ICurio.DropRule.ALWAYS_DROP) {
                        drops.add(new class_1542(wearer.method_37908(), stack));
                    }
                    int slot = index;
                    clears.add(() -> {
                        // The count is read before the slot is emptied so the policy can judge the
                        // change from that count to 0. The previous stack is cleared too, so the
                        // next tick sees no change and no second unequip hook runs.
                        int before = stack.method_7947();
                        stacks.setStackInSlot(slot, class_1799.field_8037);
                        stacks.setPreviousStackInSlot(slot, class_1799.field_8037);
                        if (!context.cosmetic() && InventoryOperationPolicy.shouldRunUnequip(before, 0)) {
                            CuriosApi.getCurioItem(stack).ifPresent(item -> item.onUnequip(context, class_1799.field_8037, stack));
                        }
                    });
                }
            }
        }
        CurioDropsEvent event = CuriosEventBus.post(new CurioDropsEvent(wearer, source, drops));
        if (InventoryOperationPolicy.shouldClearAfterDrops(event.isCanceled(), true)) {
            clears.forEach(Runnable::run);
            // Drops come from the event, so any changes listeners made to the list are what gets
            // spawned.
            event.getDrops().forEach(drop -> wearer.method_37908().method_8649(drop));
        }
    }

    /** Right-click use: the stack goes into the first free slot that takes it and whose curio allows equipping from use. */
    public static class_1271<class_1799> equipFromUse(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        Optional<ICurioItem> curio = CuriosApi.getCurioItem(stack);
        Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(player);
        // Not a curio, no curios inventory, or blocked by config: the same non-success result as
        // at the end, with the stack unchanged.
        if (curio.isEmpty() || inventory.isEmpty() || CuriosFabricConfig.isRightClickEquipBlocked(stack)) {
            return class_1271.method_22430(stack);
        }
        // Groups are tried in inventory order and indexes ascending. The first empty slot that
        // accepts the stack and whose curio agrees takes it.
        for (ICurioStacksHandler handler : inventory.get().getCurios().values()) {
            DynamicStackHandler stacks = (DynamicStackHandler) handler.getStacks();
            for (int index = 0; index < stacks.getSlots(); index++) {
                SlotContext context = stacks.context(index);
                if (stacks.getStackInSlot(index).method_7960() && stacks.isItemValid(index, stack) && curio.get().canEquipFromUse(context, stack)) {
                    // Equip hooks and modifiers are not run here; a server tick's change detection
                    // picks up the new stack.
                    stacks.setStackInSlot(index, stack.method_7972());
                    curio.get().onEquipFromUse(context, stack);
                    // Unless method_7337 holds for the player, the held stack's count drops to 0,
                    // so the whole held stack moves.
                    if (!player.method_7337()) {
                        stack.method_7939(0);
                    }
                    return class_1271.method_22427(stack);
                }
            }
        }
        return class_1271.method_22430(stack);
    }

    @Override
    public void copyForRespawn(EntityComponent original, boolean lossless, boolean keepInventory, boolean sameCharacter) {
        // The component's default copy runs only when the policy allows it for this lossless and
        // sameCharacter pair; otherwise nothing is copied.
        if (InventoryOperationPolicy.shouldCopyForRespawn(lossless, sameCharacter)) {
            EntityComponent.super.copyForRespawn(original, lossless, keepInventory, sameCharacter);
        }
    }

    @Override
    public void readFromNbt(class_2487 tag) {
        // Before bind there are no groups to read into, so the tag is held until the first reset.
        if (wearer == null) {
            pending = tag;
            return;
        }
        class_2487 groups = tag.method_10562("Curios");
        // Only ids that have a group now are read; data for any other id is skipped.
        for (String id : groups.method_10541()) {
            CurioStacksHandler handler = curios.get(id);
            if (handler != null) {
                handler.read(groups.method_10562(id));
            }
        }
    }

    @Override
    public void writeToNbt(class_2487 tag) {
        // Unbound with pending data: the held Curios tag is written back as it is, so saving
        // before the first bind keeps it.
        if (wearer == null && pending != null) {
            tag.method_10566("Curios", pending.method_10562("Curios"));
            return;
        }
        class_2487 groups = new class_2487();
        curios.forEach((id, handler) -> groups.method_10566(id, handler.write()));
        tag.method_10566("Curios", groups);
    }
}
