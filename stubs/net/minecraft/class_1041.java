/*
 * Stand-in for Minecraft's Window (intermediary class_1041): the game window, scaled 1:1 to the
 * GUI size screens are laid out in.
 */
package net.minecraft;

public class class_1041 {
    /** getHandle: the GLFW handle; one window, so a constant. */
    public long method_4490() {
        return 1L;
    }
}
