/*
 * Stand-in for Trinkets' TrinketComponent: an entity's trinket groups, inventories and slot
 * modifiers (Trinkets keys slot modifiers by "group/slot").
 */
package dev.emi.trinkets.api;

import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3545;

public interface TrinketComponent {
    class_1309 getEntity();

    Map<String, SlotGroup> getGroups();

    Map<String, Map<String, TrinketInventory>> getInventory();

    void update();

    void addTemporaryModifiers(Multimap<String, class_1322> modifiers);

    void addPersistentModifiers(Multimap<String, class_1322> modifiers);

    void removeModifiers(Multimap<String, class_1322> modifiers);

    void clearModifiers();

    Multimap<String, class_1322> getModifiers();

    void clearCachedModifiers();

    boolean isEquipped(Predicate<class_1799> predicate);

    default boolean isEquipped(class_1792 item) {
        return isEquipped(stack -> stack.method_7909() == item);
    }

    List<class_3545<SlotReference, class_1799>> getEquipped(Predicate<class_1799> predicate);

    List<class_3545<SlotReference, class_1799>> getEquipped(class_1792 item);

    List<class_3545<SlotReference, class_1799>> getAllEquipped();

    void forEach(BiConsumer<SlotReference, class_1799> consumer);

    Set<TrinketInventory> getTrackingUpdates();
}
