/*
 * Stand-in for Trinkets' TrinketsApi: the registries of trinkets and slot predicates, and the
 * entity slots of Trinkets' data. The stand-in attaches no trinket component of its own.
 */
package dev.emi.trinkets.api;

import com.mojang.datafixers.util.Function3;

import dev.emi.trinkets.data.EntitySlotLoader;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class TrinketsApi {
    private static final Trinket DEFAULT_TRINKET = new Trinket() {
    };
    private static final Map<class_1792, Trinket> TRINKETS = new ConcurrentHashMap<>();
    private static final Map<class_2960, Function3<class_1799, SlotReference, class_1309, TriState>> PREDICATES = new ConcurrentHashMap<>();

    static {
        // Only all and tag are registered here; Trinkets also registers none and relevant, which
        // give an empty Optional in this stub.
        registerTrinketPredicate(class_2960.method_60655("trinkets", "all"), (stack, slot, entity) -> TriState.TRUE);
        // Accepts items in the item tag trinkets:<group>/<slot> of the slot.
        registerTrinketPredicate(class_2960.method_60655("trinkets", "tag"), (stack, slot, entity) -> {
            SlotType type = slot.inventory().getSlotType();
            class_2960 tag = class_2960.method_60655("trinkets", type.getGroup() + "/" + type.getName());
            return stack.method_31573(class_6862.method_40092(class_7924.field_41197, tag)) ? TriState.TRUE : TriState.DEFAULT;
        });
    }

    private TrinketsApi() {
    }

    public static Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
        // Always empty here, unlike Trinkets, which returns the entity's component, so nothing
        // that reads trinkets through this finds one.
        return Optional.empty();
    }

    public static void registerTrinket(class_1792 item, Trinket trinket) {
        TRINKETS.put(item, trinket);
    }

    /** The registered trinket, else the item itself when it is one, else the default trinket. */
    public static Trinket getTrinket(class_1792 item) {
        Trinket registered = TRINKETS.get(item);
        return registered != null ? registered : item instanceof Trinket trinket ? trinket : DEFAULT_TRINKET;
    }

    public static Trinket getDefaultTrinket() {
        return DEFAULT_TRINKET;
    }

    public static void registerTrinketPredicate(class_2960 id, Function3<class_1799, SlotReference, class_1309, TriState> predicate) {
        PREDICATES.put(id, predicate);
    }

    public static Optional<Function3<class_1799, SlotReference, class_1309, TriState>> getTrinketPredicate(class_2960 id) {
        return Optional.ofNullable(PREDICATES.get(id));
    }

    public static Map<String, SlotGroup> getEntitySlots(class_1297 entity) {
        return getEntitySlots(entity.method_37908(), entity.method_5864());
    }

    public static Map<String, SlotGroup> getEntitySlots(class_1299<?> type) {
        return EntitySlotLoader.SERVER.getEntitySlots(type);
    }

    public static Map<String, SlotGroup> getEntitySlots(class_1937 level, class_1299<?> type) {
        return (level != null && level.method_8608() ? EntitySlotLoader.CLIENT : EntitySlotLoader.SERVER).getEntitySlots(type);
    }
}
