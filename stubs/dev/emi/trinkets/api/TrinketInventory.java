/*
 * Stand-in for Trinkets' TrinketInventory: the stacks of one slot type on one entity, sized by the
 * slot type's amount, with that slot's size modifiers (temporary or persistent).
 */
package dev.emi.trinkets.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.class_1263;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public class TrinketInventory implements class_1263 {
    private final SlotType slotType;
    private final TrinketComponent component;
    private final Consumer<TrinketInventory> updateCallback;
    private final List<class_1799> stacks;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private final Set<class_2960> persistent = new LinkedHashSet<>();

    public TrinketInventory(SlotType slotType, TrinketComponent component, Consumer<TrinketInventory> updateCallback) {
        this.slotType = slotType;
        this.component = component;
        this.updateCallback = updateCallback;
        // The size stays at the slot type's amount, unlike Trinkets, whose inventory resizes
        // itself as slot-size modifiers change.
        this.stacks = new ArrayList<>(Collections.nCopies(Math.max(0, slotType.getAmount()), class_1799.field_8037));
    }

    public SlotType getSlotType() {
        return slotType;
    }

    public TrinketComponent getComponent() {
        return component;
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public boolean method_5442() {
        return stacks.stream().allMatch(class_1799::method_7960);
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 split = stacks.get(slot).method_7971(amount);
        method_5431();
        return split;
    }

    @Override
    public class_1799 method_5441(int slot) {
        return stacks.set(slot, class_1799.field_8037);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        method_5431();
    }

    @Override
    public int method_5444() {
        return 1;
    }

    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        Collections.fill(stacks, class_1799.field_8037);
    }

    public Map<class_2960, class_1322> getModifiers() {
        return Collections.unmodifiableMap(modifiers);
    }

    public Collection<class_1322> getModifiersByOperation(class_1322.class_1323 operation) {
        return modifiers.values().stream().filter(modifier -> modifier.comp_2450() == operation).toList();
    }

    public void addModifier(class_1322 modifier) {
        modifiers.put(modifier.comp_2447(), modifier);
        updateCallback.accept(this);
    }

    public void addPersistentModifier(class_1322 modifier) {
        persistent.add(modifier.comp_2447());
        addModifier(modifier);
    }

    public void removeModifier(class_2960 id) {
        persistent.remove(id);
        if (modifiers.remove(id) != null) {
            updateCallback.accept(this);
        }
    }

    public void clearModifiers() {
        persistent.clear();
        modifiers.clear();
        updateCallback.accept(this);
    }

    /** Drops the temporary modifiers; persistent ones stay. */
    public void clearCachedModifiers() {
        modifiers.keySet().retainAll(persistent);
    }
}
