/*
 * Stand-in for Minecraft's Mouse (intermediary class_312): the cursor (in GUI coordinates, the
 * window being scaled 1:1) and the button callback, which clicks the open screen after Fabric's
 * screen mouse events (as Fabric API's hook in the game fires them).
 */
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;

public class class_312 {
    private final class_310 client;
    /** x */
    public double field_1795;
    /** y */
    public double field_1794;

    public class_312(class_310 client) {
        this.client = client;
    }

    /** onCursorPos */
    public void method_1600(long window, double x, double y) {
        field_1795 = x;
        field_1794 = y;
    }

    /** onMouseButton: action 1 press; in-game clicks (attack, use) are not modelled. */
    public void method_1601(long window, int button, int action, int mods) {
        class_437 screen = client.field_1755;
        if (action != 1 || screen == null) {
            return;
        }
        if (!ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, field_1795, field_1794, button)) {
            return;
        }
        ScreenMouseEvents.beforeMouseClick(screen).invoker().beforeMouseClick(screen, field_1795, field_1794, button);
        screen.method_25402(field_1795, field_1794, button);
    }
}
