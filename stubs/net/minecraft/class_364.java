/*
 * Stand-in for Minecraft's Element (intermediary class_364): a part of a screen that takes clicks.
 */
package net.minecraft;

public interface class_364 {
    /** mouseClicked: true when the element used the click. */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }
}
