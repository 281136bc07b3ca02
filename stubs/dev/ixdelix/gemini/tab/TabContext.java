/*
 * Replacement for the Gemini library's tab context: the player (null outside a world) and the
 * screen a tab is asked about.
 */
package dev.ixdelix.gemini.tab;

import net.minecraft.class_1657;
import net.minecraft.class_437;

public record TabContext(class_1657 player, class_437 screen) {
}
