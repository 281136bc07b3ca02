/*
 * Stand-in for Minecraft's TooltipData (intermediary class_5632).
 */
package net.minecraft;

public interface class_5632 {
}
