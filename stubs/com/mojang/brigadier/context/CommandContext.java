/*
 * Stand-in for Brigadier's CommandContext: the parsed command so far. Only the type is used.
 */
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
