/*
 * Stand-in for EMI's bounds: an area at x, y of a size.
 */
package dev.emi.emi.api.widget;

public record Bounds(int x, int y, int width, int height) {
}
