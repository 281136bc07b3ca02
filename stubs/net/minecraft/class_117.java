/*
 * Stand-in for Minecraft's LootFunction (intermediary class_117): turns a generated stack into
 * another, given the loot context.
 */
package net.minecraft;

import java.util.function.BiFunction;

public interface class_117 extends BiFunction<class_1799, class_47, class_1799> {
    class_5339<? extends class_117> method_29321();
}
