/*
 * Stand-in for Minecraft's ArgumentSerializer (intermediary class_2314): how a command argument
 * type is described to clients. Only the type is used.
 */
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;

public interface class_2314<A extends ArgumentType<?>, T> {
}
