/*
 * Stand-in for Minecraft's SimpleInventory (intermediary class_1277): a fixed list of stacks.
 */
package net.minecraft;

import java.util.Collections;

public class class_1277 implements class_1263 {
    private final class_2371<class_1799> stacks;

    public class_1277(int size) {
        this.stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    public int method_5439() {
        return stacks.size();
    }

    public boolean method_5442() {
        return stacks.stream().allMatch(class_1799::method_7960);
    }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037;
    }

    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_5438(slot);
        return stack.method_7960() ? class_1799.field_8037 : stack.method_7971(amount);
    }

    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return stack;
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
    }

    /**
     * This is empty here. SimpleInventory tells its listeners on markDirty, so setting, splitting
     * or clearing stacks in this stub notifies no one.
     */
    public void method_5431() {
    }

    public boolean method_5443(class_1657 player) {
        return true;
    }

    public void method_5448() {
        Collections.fill(stacks, class_1799.field_8037);
    }

    /** toNbtList: the non-empty stacks in slot order. */
    public class_2499 method_7660(class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        stacks.stream().filter(stack -> !stack.method_7960()).forEach(stack -> list.add(stack.method_57376(registries, new class_2487())));
        return list;
    }

    /** readNbtList: clears, then fills the first slots from the list. */
    public void method_7659(class_2499 list, class_7225.class_7874 registries) {
        method_5448();
        for (int index = 0; index < list.size() && index < stacks.size(); index++) {
            int slot = index;
            class_1799.method_57360(registries, list.get(index)).ifPresent(stack -> stacks.set(slot, stack));
        }
    }
}
