/*
 * Stand-in for Minecraft's Slot (intermediary class_1735): one index of an inventory shown in a
 * screen handler at x, y.
 */
package net.minecraft;

import com.mojang.datafixers.util.Pair;

/**
 * Reads, writes and splits go through the inventory at this slot's index, and each write marks it
 * dirty, as in the game's base Slot.
 */
public class class_1735 {
    public final class_1263 field_7871;
    private final int index;
    public int field_7873;
    public int field_7872;
    public int field_7874;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.index = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(index);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public void method_48931(class_1799 stack) {
        method_7673(stack);
    }

    public void method_7673(class_1799 stack) {
        field_7871.method_5447(index, stack);
        method_7668();
    }

    public void method_7668() {
        field_7871.method_5431();
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    public int method_7675() {
        return field_7871.method_5444();
    }

    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(index, amount);
    }

    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    public boolean method_7682() {
        return true;
    }

    public int method_34266() {
        return index;
    }

    public Pair<class_2960, class_2960> method_7679() {
        return null;
    }
}
