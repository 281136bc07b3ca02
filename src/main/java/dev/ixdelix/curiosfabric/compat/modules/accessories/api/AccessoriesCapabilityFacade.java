/*
 * Adapts a living entity's Curios inventory to the Accessories capability interface, so code
 * written against that API reads and changes Curios slots. `of` hands out one facade per entity
 * from a weakly held cache, and the facade keeps no slot state of its own. Every query reads the
 * Curios inventory live. `getContainers` rebuilds a map of container wrappers on each call, keyed
 * by Accessories slot name, by matching each Accessories slot type the entity has to a Curios id
 * through AccessoriesCompat. Equip lookups and modifier methods go through that map, while the
 * equipped-item scans walk the Curios handlers directly.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.api;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;
import dev.ixdelix.curiosfabric.compat.modules.accessories.AccessoriesCompat;

import io.wispforest.accessories.api.AccessoriesAPI;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.AccessoriesHolder;
import io.wispforest.accessories.api.EquipAction;
import io.wispforest.accessories.api.EquipCheck;
import io.wispforest.accessories.api.EquipmentChecking;
import io.wispforest.accessories.api.caching.ItemStackBasedPredicate;
import io.wispforest.accessories.api.slot.SlotEntryReference;
import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.api.slot.SlotType;
import io.wispforest.accessories.data.EntitySlotLoader;
import io.wispforest.accessories.impl.AccessoryNestUtils;

import it.unimi.dsi.fastutil.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1799;

public final class AccessoriesCapabilityFacade implements AccessoriesCapability {
    /**
     * Keys are weak, so an entry can go once its entity is otherwise unreachable. The value must
     * also be weak: the facade holds its entity strongly, and a strong value would keep the
     * WeakHashMap key alive for good.
     */
    private static final Map<class_1309, WeakReference<AccessoriesCapabilityFacade>> FACADES = new WeakHashMap<>();

    private final class_1309 entity;

    private AccessoriesCapabilityFacade(class_1309 entity) {
        this.entity = entity;
    }

    /**
     * Returns the cached facade while it is still alive, and otherwise creates and stores a new
     * one. The lock is needed because WeakHashMap is not thread-safe.
     */
    public static AccessoriesCapabilityFacade of(class_1309 entity) {
        synchronized (FACADES) {
            WeakReference<AccessoriesCapabilityFacade> facadeRef = FACADES.get(entity);
            AccessoriesCapabilityFacade facade = facadeRef != null ? facadeRef.get() : null;
            if (facade == null) {
                facade = new AccessoriesCapabilityFacade(entity);
                FACADES.put(entity, new WeakReference<>(facade));
            }
            return facade;
        }
    }

    /**
     * Facades already handed out keep working because they hold only the entity. The next `of`
     * call for that entity builds a new instance.
     */
    public static void clearCache() {
        synchronized (FACADES) {
            FACADES.clear();
        }
    }

    @Override
    public class_1309 entity() {
        return entity;
    }

    public AccessoriesHolder getHolder() {
        return AccessoriesHolder.get(entity);
    }

    public void reset(boolean loadedFromTag) {
    }

    /**
     * Returns an empty immutable map when the entity has no Curios inventory. A slot type is left
     * out when the entity's slot set lacks it, when no Curios id maps to it, or when Curios has no
     * handler for that id. Each call creates new wrapper objects in the order
     * AccessoriesCompat.slots gives.
     */
    public Map<String, AccessoriesContainer> getContainers() {
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(entity).orElse(null);
        if (curios == null) {
            return Map.of();
        }
        Map<String, AccessoriesContainerFacade> result = new LinkedHashMap<>();
        // clientSide selects which slot list and which name mapping AccessoriesCompat uses below.
        boolean clientSide = entity.method_37908().method_8608();
        for (SlotType slotType : AccessoriesCompat.slots(clientSide)) {
            if (!EntitySlotLoader.getEntitySlots(entity).containsKey(slotType.name())) {
                continue;
            }
            String curiosId = AccessoriesCompat.curiosIdFor(slotType.name(), clientSide);
            if (curiosId == null) {
                continue;
            }
            curios.getStacksHandler(curiosId).ifPresent(handler -> {
                result.put(slotType.name(), new AccessoriesContainerFacade(this, slotType.name(), slotType, handler));
            });
        }
        return Collections.unmodifiableMap(result);
    }

    public void updateContainers() {
        CuriosApi.getCuriosInventory(entity).ifPresent(curios -> curios.getCurios().values().forEach(ICurioStacksHandler::update));
    }

    @Nullable
    public Pair<SlotReference, EquipAction> canEquipAccessory(class_1799 stack, boolean allowSwapping, EquipCheck equipCheck) {
        // Skips a container object already scanned, compared by identity rather than equals.
        IdentityHashMap<AccessoriesContainer, Boolean> visited = new IdentityHashMap<>();
        for (AccessoriesContainer container : getContainers().values()) {
            if (visited.put(container, Boolean.TRUE) != null) {
                continue;
            }
            // The first slot that passes every check wins. Null is returned only when no slot in
            // any container qualifies.
            for (int index = 0; index < container.getSize(); index++) {
                SlotReference reference = container.createReference(index);
                class_1799 current = reference.getStack();
                if (current == null) {
                    continue;
                }
                boolean currentIsEmpty = current.method_7960();
                // The check is told this is a swap only when the slot is occupied and swapping is
                // allowed. Example: a filled slot with allowSwapping false is tested as a non-swap
                // and then rejected on the next check.
                if (!equipCheck.isValid(current, !currentIsEmpty && allowSwapping)) {
                    continue;
                }
                if (!currentIsEmpty && !allowSwapping) {
                    continue;
                }
                if (!AccessoriesAPI.canInsertIntoSlot(stack, reference)) {
                    continue;
                }
                // This runs even for an empty current stack, so the slot's unequip rule can still
                // veto the slot.
                if (!AccessoriesAPI.canUnequip(current, reference)) {
                    continue;
                }
                // The action closes over this slot's reference and the stack seen during the scan.
                EquipAction action = new EquipAction() {
                    public Optional<class_1799> equipStack(class_1799 incoming) {
                        // The snapshot is taken before setStack overwrites the slot, so the
                        // displaced item can still be returned.
                        class_1799 previous = current.method_7972();
                        int maxStackSize = AccessoriesAPI.getOrDefaultAccessory(incoming).maxStackSize(incoming);
                        // The count passed to method_7971 is floored at 1, so an accessory that
                        // reports a max of 0 still equips one. An empty incoming stack clears the
                        // slot instead.
                        class_1799 equippedStack = incoming.method_7960()
                                ? class_1799.field_8037
                                : incoming.method_7971(Math.max(1, maxStackSize));
                        reference.setStack(equippedStack);
                        // The displaced item is handed back only when swapping was allowed and the
                        // slot was occupied.
                        return allowSwapping && !previous.method_7960() ? Optional.of(previous) : Optional.empty();
                    }
                };
                return Pair.of(reference, action);
            }
        }
        return null;
    }

    @Nullable
    public SlotEntryReference getFirstEquipped(ItemStackBasedPredicate predicate, EquipmentChecking equipmentChecking) {
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(entity).orElse(null);
        if (curios == null) {
            return null;
        }
        for (String id : curios.getCurios().keySet()) {
            List<String> names = AccessoriesCompat.upstreamNamesFor(id, entity.method_37908().method_8608());
            if (names.isEmpty()) {
                continue;
            }
            ICurioStacksHandler handler = curios.getCurios().get(id);
            IDynamicStackHandler stacks = handler.getStacks();
            IDynamicStackHandler cosmeticStacks = handler.getCosmeticStacks();
            for (int index = 0; index < stacks.getSlots(); index++) {
                class_1799 stack = stacks.getStackInSlot(index);
                // With COSMETICALLY_OVERRIDABLE, a non-empty cosmetic stack at the same index
                // takes the place of the real one. An empty cosmetic stack falls back to the real
                // one.
                if (equipmentChecking == EquipmentChecking.COSMETICALLY_OVERRIDABLE) {
                    class_1799 cosmeticStack = cosmeticStacks.getStackInSlot(index);
                    if (!cosmeticStack.method_7960()) {
                        stack = cosmeticStack;
                    }
                }
                if (stack.method_7960()) {
                    continue;
                }
                // When one Curios id maps to several Accessories names, the reference always uses
                // the first.
                SlotReference reference = SlotReference.of(entity, names.getFirst(), index);
                SlotEntryReference result = AccessoryNestUtils.recursiveStackHandling(stack, reference, (checkedStack, checkedReference) ->
                        predicate.test(checkedStack) ? new SlotEntryReference(checkedReference, checkedStack) : null);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Always scans nested stacks as well, then filters them with the predicate.
     */
    public List<SlotEntryReference> getEquipped(ItemStackBasedPredicate predicate) {
        List<SlotEntryReference> result = new ArrayList<>();
        for (SlotEntryReference reference : getAllEquipped(true)) {
            if (predicate.test(reference.stack())) {
                result.add(reference);
            }
        }
        return result;
    }

    /**
     * Reads only the real stacks, never the cosmetic ones, and returns an empty list when the
     * entity has no Curios inventory.
     */
    public List<SlotEntryReference> getAllEquipped(boolean includeNested) {
        List<SlotEntryReference> result = new ArrayList<>();
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(entity).orElse(null);
        if (curios == null) {
            return result;
        }
        Set<String> emittedSlotIds = new LinkedHashSet<>();
        for (Map.Entry<String, ? extends ICurioStacksHandler> entry : curios.getCurios().entrySet()) {
            String curioId = entry.getKey();
            if (!emittedSlotIds.add(curioId)) {
                continue;
            }
            List<String> names = AccessoriesCompat.upstreamNamesFor(curioId, entity.method_37908().method_8608());
            if (names.isEmpty()) {
                continue;
            }
            String name = names.getFirst();
            IDynamicStackHandler stacks = entry.getValue().getStacks();
            for (int index = 0; index < stacks.getSlots(); index++) {
                class_1799 stack = stacks.getStackInSlot(index);
                if (stack.method_7960()) {
                    continue;
                }
                SlotReference reference = SlotReference.of(entity, name, index);
                // With includeNested, the stack goes to recursiveStackConsumption, which adds an
                // entry for each stack it visits. Otherwise only the top-level stack is recorded.
                if (includeNested) {
                    AccessoryNestUtils.recursiveStackConsumption(stack, reference, (nestedStack, nestedReference) ->
                            result.add(new SlotEntryReference(nestedReference, nestedStack)));
                } else {
                    result.add(new SlotEntryReference(reference, stack));
                }
            }
        }
        return result;
    }

    public void addTransientSlotModifiers(Multimap<String, class_1322> modifiers) {
        applyModifiers(modifiers, false);
    }

    public void addPersistentSlotModifiers(Multimap<String, class_1322> modifiers) {
        applyModifiers(modifiers, true);
    }

    /**
     * Removes by each modifier's identifier rather than by the modifier instance. Slot names with
     * no container are ignored.
     */
    public void removeSlotModifiers(Multimap<String, class_1322> modifiers) {
        for (Map.Entry<String, Collection<class_1322>> entry : modifiers.asMap().entrySet()) {
            getContainer(entry.getKey()).ifPresent(container -> entry.getValue().forEach(modifier -> container.removeModifier(modifier.comp_2447())));
        }
    }

    /**
     * HashMultimap drops duplicate equal modifiers under one slot name and does not keep their
     * order.
     */
    public Multimap<String, class_1322> getSlotModifiers() {
        Multimap<String, class_1322> result = HashMultimap.create();
        getContainers().forEach((slotName, container) -> result.putAll(slotName, container.getModifiers().values()));
        return result;
    }

    public void clearSlotModifiers() {
        getContainers().values().forEach(AccessoriesContainer::clearModifiers);
    }

    public void clearCachedSlotModifiers() {
        getContainers().values().forEach(AccessoriesContainer::clearCachedModifiers);
    }

    /**
     * Slot names that have no container are skipped without error. Each getContainer call rebuilds
     * the whole container map, so the cost grows with the number of keys.
     */
    private void applyModifiers(Multimap<String, class_1322> modifiers, boolean persistent) {
        for (Map.Entry<String, Collection<class_1322>> entry : modifiers.asMap().entrySet()) {
            getContainer(entry.getKey()).ifPresent(container -> entry.getValue().forEach(modifier -> {
                if (persistent) {
                    container.addPersistentModifier(modifier);
                } else {
                    container.addTransientModifier(modifier);
                }
            }));
        }
    }

    private Optional<AccessoriesContainerFacade> getContainer(String slotName) {
        // The cast holds because getContainers only stores AccessoriesContainerFacade values.
        return Optional.ofNullable((AccessoriesContainerFacade) getContainers().get(slotName));
    }
}
