/*
 * Stand-in for Brigadier's ImmutableStringReader: the command input and the read position.
 */
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();
}
