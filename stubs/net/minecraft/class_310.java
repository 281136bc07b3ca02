/*
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client and its world.
 */
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The client's player; null while no world is joined. */
    public class_746 field_1724;

    /** The client's world; null while no world is joined. */
    public class_638 field_1687;

    /** The screen shown; null in game. */
    public class_437 field_1755;

    /** Shows the screen (null closes it). */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 427, 240);
        }
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
