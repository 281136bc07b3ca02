/*
 * Stand-in for Minecraft's Screen (intermediary class_437): a titled screen with its children.
 */
package net.minecraft;

public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    /** Called when the client shows the screen. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25432() {
    }
}
