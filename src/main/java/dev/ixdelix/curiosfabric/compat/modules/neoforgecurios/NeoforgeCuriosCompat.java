/*
 * Ties items of the foreign NeoForge curios mod to slots through its item tags: an item in
 * curios:<mappingId> fits every slot of that mapping id, and one in curios:curio fits every slot.
 * register reads those tags for the known slots and registers each tagged item with CuriosApi, as
 * its NeoforgeCuriosItemAdapter when the item implements the foreign curio interface, else as a
 * NeoforgeCuriosItem of the item's mapping ids. invalidate forgets the registered behaviours.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item.NeoforgeCuriosItem;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item.NeoforgeCuriosItemAdapter;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class NeoforgeCuriosCompat {
    private static final String CURIO = "curio";
    private static volatile Map<class_1792, ICurioItem> behaviours = Map.of();

    private NeoforgeCuriosCompat() {
    }

    public static void register(Set<String> slotIds) {
        Set<String> mappings = new LinkedHashSet<>();
        for (String slotId : slotIds) {
            mappings.add(mappingId(slotId, false).orElseGet(() -> mappingId(slotId, true).orElse(slotId)));
        }
        Map<class_1792, Set<String>> itemMappings = new LinkedHashMap<>();
        for (String mapping : mappings) {
            for (class_6880<class_1792> holder : class_7923.field_41178.method_40286(tag(mapping))) {
                itemMappings.computeIfAbsent(holder.comp_349(), item -> new LinkedHashSet<>()).add(mapping);
            }
        }
        // curios:curio fits every slot, so its items get every mapping id.
        for (class_6880<class_1792> holder : class_7923.field_41178.method_40286(tag(CURIO))) {
            itemMappings.computeIfAbsent(holder.comp_349(), item -> new LinkedHashSet<>()).addAll(mappings);
        }
        Map<class_1792, ICurioItem> registered = new LinkedHashMap<>();
        itemMappings.forEach((item, ids) -> {
            ICurioItem behaviour = NeoforgeCuriosItemAdapter.of(item).<ICurioItem>map(adapter -> adapter)
                    .orElseGet(() -> new NeoforgeCuriosItem(ids));
            CuriosApi.registerCurio(item, behaviour);
            registered.put(item, behaviour);
        });
        behaviours = Map.copyOf(registered);
    }

    public static void invalidate() {
        behaviours = Map.of();
    }

    /** The ids of the slots of that side whose curios tag holds the stack. */
    public static Set<String> slotsFor(class_1799 stack, boolean client) {
        Set<String> result = new LinkedHashSet<>();
        if (stack.method_7960()) return result;
        for (ISlotType slot : CuriosApi.getSlots(client).values()) {
            if (isNeoforgeCuriosItemFor(slot.getMappingIdentifier(), stack)) result.add(slot.getIdentifier());
        }
        return result;
    }

    public static boolean isNeoforgeCuriosItemFor(String mappingId, class_1799 stack) {
        return stack.method_31573(tag(mappingId)) || stack.method_31573(tag(CURIO));
    }

    public static Optional<? extends ICurioItem> lookup(class_1799 stack) {
        return stack.method_7960() ? Optional.empty() : Optional.ofNullable(behaviours.get(stack.method_7909()));
    }

    /** The id of the slot of that side whose mapping id is the foreign slot id, else the foreign id. */
    public static String slotIdOf(String foreignId, SlotContext context) {
        for (ISlotType slot : CuriosApi.getSlots(client(context)).values()) {
            if (slot.getMappingIdentifier().equals(foreignId)) return slot.getIdentifier();
        }
        return foreignId;
    }

    /** Whether the slot's wearer is in a client world; without a wearer or world, the server side. */
    public static boolean client(SlotContext context) {
        return context.entity() != null && context.entity().method_37908() != null && context.entity().method_37908().method_8608();
    }

    private static Optional<String> mappingId(String slotId, boolean client) {
        return CuriosApi.getSlot(slotId, client).map(ISlotType::getMappingIdentifier);
    }

    private static class_6862<class_1792> tag(String mappingId) {
        return class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("curios", mappingId));
    }
}
