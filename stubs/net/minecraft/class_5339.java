/*
 * Stand-in for Minecraft's LootFunctionType (intermediary class_5339): the codec that reads a loot
 * function of that type from its JSON.
 */
package net.minecraft;

import com.mojang.serialization.MapCodec;

public record class_5339<T extends class_117>(MapCodec<T> codec) {
}
