/*
 * Stand-in for Minecraft's Keyboard (intermediary class_309): the window's key callback. A key
 * goes to the open screen, or, in game, to the key bindings that the client tick then reads.
 */
package net.minecraft;

public class class_309 {
    private final class_310 client;

    public class_309(class_310 client) {
        this.client = client;
    }

    /** onKey: action 1 press, 0 release, 2 repeat (GLFW). */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        class_3675.setDown(key, action != 0);
        class_3675.class_306 code = class_3675.method_15985(key, scancode);
        if (client.field_1755 != null) {
            if (action == 0) {
                class_304.method_1416(code, false);
            } else {
                client.field_1755.method_25404(key, scancode, modifiers);
            }
            return;
        }
        class_304.method_1416(code, action != 0);
        if (action == 1) {
            class_304.method_1420(code);
        }
    }
}
