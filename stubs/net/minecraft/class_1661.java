/*
 * Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 main slots, the selected
 * hotbar slot and the offhand.
 */
package net.minecraft;

public class class_1661 implements class_1263 {
    public final class_1657 field_7546;
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    public class_1799 method_7391() {
        return field_7547.get(field_7545);
    }

    @Override
    public boolean method_5442() {
        return field_7547.stream().allMatch(class_1799::method_7960) && field_7544.getFirst().method_7960();
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        return method_5438(slot).method_7971(amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 removed = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return removed;
    }

    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return player == field_7546;
    }

    @Override
    public void method_5448() {
        field_7547.replaceAll(stack -> class_1799.field_8037);
        field_7544.replaceAll(stack -> class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        // This counts only the 36 main slots, while PlayerInventory also counts armor and offhand
        // (41). Here index 36 is the offhand rather than the first armor slot.
        return field_7547.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot < field_7547.size() ? field_7547.get(slot) : field_7544.get(slot - field_7547.size());
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        if (slot < field_7547.size()) {
            field_7547.set(slot, stack);
        } else {
            field_7544.set(slot - field_7547.size(), stack);
        }
    }

    /** Puts the stack onto a matching stack or into the first empty main slot; false when it does not fit. */
    public boolean method_7394(class_1799 stack) {
        for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
            class_1799 current = field_7547.get(slot);
            if (!current.method_7960() && class_1799.method_31577(current, stack) && current.method_7947() < current.method_7914()) {
                int moved = Math.min(stack.method_7947(), current.method_7914() - current.method_7947());
                current.method_7939(current.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int slot = 0; slot < field_7547.size() && !stack.method_7960(); slot++) {
            if (field_7547.get(slot).method_7960()) {
                field_7547.set(slot, stack.method_7972());
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }
}
