/*
 * Stand-in for Minecraft's KeyBinding (intermediary class_304): a named key whose presses the
 * keyboard counts (wasPressed takes one) and whose held state it sets.
 */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_304 {
    private static final Map<Integer, class_304> KEY_TO_BINDINGS = new ConcurrentHashMap<>();

    private final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, int code, String category) {
        this.code = code;
        KEY_TO_BINDINGS.put(code, this);
    }

    /** matchesKey */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == code;
    }

    /** wasPressed: takes one counted press. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** isPressed */
    public boolean method_1434() {
        return pressed;
    }

    /** setKeyPressed: the key went down or up. */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        class_304 binding = KEY_TO_BINDINGS.get(key.method_1444());
        if (binding != null) {
            binding.pressed = pressed;
        }
    }

    /** onKeyPressed: counts one press. */
    public static void method_1420(class_3675.class_306 key) {
        class_304 binding = KEY_TO_BINDINGS.get(key.method_1444());
        if (binding != null) {
            binding.timesPressed++;
        }
    }
}
