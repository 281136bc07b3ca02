/*
 * Stand-in for Minecraft's InputUtil (intermediary class_3675): key codes and the window's key
 * state (GLFW's, here kept by the host's keyboard as keys go down and up).
 */
package net.minecraft;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class class_3675 {
    private static final Set<Integer> DOWN = ConcurrentHashMap.newKeySet();

    private class_3675() {
    }

    /** isKeyPressed */
    public static boolean method_15987(long window, int code) {
        return DOWN.contains(code);
    }

    /** fromKeyCode */
    public static class_306 method_15985(int keyCode, int scanCode) {
        return new class_306(keyCode);
    }

    /** Host side: GLFW's key state changes. */
    static void setDown(int code, boolean down) {
        if (down) {
            DOWN.add(code);
        } else {
            DOWN.remove(code);
        }
    }

    /** Stand-in for InputUtil.Key: one key by its code. */
    public record class_306(int code) {
        /** getCode */
        public int method_1444() {
            return code;
        }
    }
}
