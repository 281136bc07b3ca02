/*
 * The static API that other mods and this mod's own code use: an entity's curios inventory, the
 * curio behaviour of a stack, registered curio items and slot predicates, and the slot types of
 * each side and entity. A stack's behaviour is its registered ICurioItem, else the item itself
 * when it implements ICurioItem, else what the compatibility bridges resolve for it; a slot takes
 * a stack that one of its validators accepts or that a bridge assigns to it.
 */
package dev.ixdelix.curiosfabric.api;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.client.IconHelper;
import dev.ixdelix.curiosfabric.common.capability.CurioInventory;
import dev.ixdelix.curiosfabric.common.data.CuriosEntityManager;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.server.SPacketBreak;
import dev.ixdelix.curiosfabric.common.slottype.SlotType;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class CuriosApi {
    private static final Map<class_1792, ICurioItem> CURIO_ITEMS = new ConcurrentHashMap<>();
    private static final Map<class_2960, Predicate<SlotResult>> SLOT_PREDICATES = new ConcurrentHashMap<>();
    private static IconHelper iconHelper;

    static {
        // The default validator: the item is in the curiosfabric tag of the slot's mapping id, or in curiosfabric:curio.
        registerCurioPredicate(SlotType.TAG_VALIDATOR, result -> {
            String mapping = getSlot(result.slotContext().identifier(), isClient(result.slotContext().entity()))
                    .map(ISlotType::getMappingIdentifier).orElse(result.slotContext().identifier());
            return result.stack().method_31573(itemTag(mapping)) || result.stack().method_31573(itemTag("curio"));
        });
    }

    private CuriosApi() {
    }

    private static class_6862<class_1792> itemTag(String path) {
        return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("curiosfabric", path));
    }

    private static boolean isClient(class_1309 entity) {
        return entity != null && entity.method_37908() != null && entity.method_37908().method_8608();
    }

    public static void setIconHelper(IconHelper helper) {
        iconHelper = helper;
    }

    public static IconHelper getIconHelper() {
        return iconHelper;
    }

    public static Optional<ICuriosItemHandler> getCuriosInventory(class_1309 entity) {
        return CurioInventory.KEY.maybeGet(entity).map(inventory -> inventory.bind(entity));
    }

    public static void registerCurio(class_1792 item, ICurioItem curio) {
        CURIO_ITEMS.put(item, curio);
    }

    public static Optional<ICurioItem> getCurioItem(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return Optional.empty();
        }
        ICurioItem registered = CURIO_ITEMS.get(stack.method_7909());
        if (registered != null) {
            return Optional.of(registered);
        }
        if (stack.method_7909() instanceof ICurioItem item) {
            return Optional.of(item);
        }
        return CompatibilityRuntime.resolveItemBehavior(stack);
    }

    public static Optional<ICurio> getCurio(class_1799 stack) {
        return getCurioItem(stack).filter(item -> item.hasCurioCapability(stack)).map(item -> new ICurio() {
            @Override
            public class_1799 getStack() {
                return stack;
            }

            @Override
            public ICurioItem getItem() {
                return item;
            }
        });
    }

    /** A worn curio broke: its break hook runs on the server, and the players around see its break effects. */
    public static void broadcastCurioBreakEvent(SlotContext slotContext) {
        getCuriosInventory(slotContext.entity()).flatMap(inventory -> inventory.getStacksHandler(slotContext.identifier())).ifPresent(handler -> {
            class_1799 stack = handler.getStacks().getStackInSlot(slotContext.index());
            getCurioItem(stack).ifPresent(item -> item.curioBreak(slotContext, stack));
            NetworkHandler.sendToTrackingAndSelf(slotContext.entity(), new SPacketBreak(slotContext.entity().method_5628(), slotContext.identifier(), slotContext.index()));
        });
    }

    public static void registerCurioPredicate(class_2960 id, Predicate<SlotResult> predicate) {
        SLOT_PREDICATES.put(id, predicate);
    }

    /** Whether one of the validators says yes to the stack in that slot. */
    public static boolean testCurioPredicates(Set<class_2960> validators, SlotResult result) {
        for (class_2960 id : validators) {
            Predicate<SlotResult> predicate = SLOT_PREDICATES.get(id);
            if (predicate != null && predicate.test(result)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the stack may go into that slot: the slot's validators accept it and its curio behaviour allows it. */
    public static boolean isStackValid(SlotContext slotContext, class_1799 stack) {
        ISlotType slot = getSlot(slotContext.identifier(), isClient(slotContext.entity())).orElse(null);
        if (slot == null) {
            return false;
        }
        boolean valid = testCurioPredicates(slot.getValidators(), new SlotResult(slotContext, stack))
                || CompatibilityRuntime.matchesItemSlot(slotContext.identifier(), stack, slotContext.entity(), isClient(slotContext.entity()));
        return valid && getCurioItem(stack).map(item -> item.canEquip(slotContext, stack)).orElse(true);
    }

    /** The slot ids of that entity that would take the stack. */
    public static Set<String> getItemStackSlots(class_1799 stack, class_1309 entity) {
        Set<String> result = new LinkedHashSet<>();
        getEntitySlots(entity).forEach((id, slot) -> {
            if (isStackValid(new SlotContext(id, entity, 0, false, true), stack)) {
                result.add(id);
            }
        });
        return result;
    }

    public static Map<String, ISlotType> getSlots(boolean client) {
        return (client ? CuriosSlotManager.CLIENT : CuriosSlotManager.SERVER).getSlots();
    }

    public static Optional<ISlotType> getSlot(String id, boolean client) {
        return (client ? CuriosSlotManager.CLIENT : CuriosSlotManager.SERVER).getSlot(id);
    }

    public static Map<String, ISlotType> getEntitySlots(class_1309 entity) {
        return entity == null ? Map.of() : getEntitySlots(entity.method_5864(), isClient(entity));
    }

    public static Map<String, ISlotType> getEntitySlots(class_1299<?> type, boolean client) {
        return (client ? CuriosEntityManager.CLIENT : CuriosEntityManager.SERVER).getEntitySlots(type);
    }
}
