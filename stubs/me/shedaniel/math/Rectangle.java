/*
 * Stand-in for REI's rectangle (me.shedaniel.math): a zone at x, y of a size.
 */
package me.shedaniel.math;

public record Rectangle(int x, int y, int width, int height) {
}
