/*
 * Stand-in for Minecraft's Screen (intermediary class_437): a titled screen with its children.
 */
package net.minecraft;

public class class_437 implements class_4068, class_364 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    /** width, height: the GUI size the screen is laid out in. */
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    /** children, drawables, selectables (private in the game; appended to by mods) */
    public final java.util.List<class_364> field_22786 = new java.util.ArrayList<>();
    public final java.util.List<class_4068> field_33816 = new java.util.ArrayList<>();
    public final java.util.List<class_6379> field_33815 = new java.util.ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public class_2561 method_25440() {
        return field_22785;
    }

    /** Called when the client shows the screen. */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_41843();
    }

    /** clearAndInit: lays the screen out again; Fabric API's hook forgets its listeners and fires AFTER_INIT. */
    protected void method_41843() {
        field_22786.clear();
        field_33816.clear();
        field_33815.clear();
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.clear(this);
        method_25426();
        net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.AFTER_INIT.invoker().afterInit(field_22787, this, field_22789, field_22790);
    }

    /** addDrawableChild */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        field_22786.add(child);
        field_33816.add(child);
        field_33815.add(child);
        return child;
    }

    /** render: draws the drawables. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : java.util.List.copyOf(field_33816)) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** mouseClicked: the first child that takes the click. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : java.util.List.copyOf(field_22786)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** keyPressed: escape closes the screen. */
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return false;
    }

    /** hasShiftDown: either shift key is down. */
    public static boolean method_25442() {
        long window = class_310.method_1551().method_22683().method_4490();
        return class_3675.method_15987(window, 340) || class_3675.method_15987(window, 344);
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** tick */
    public void method_25393() {
    }

    /** getTooltipFromItem: the stack's name only. */
    public static java.util.List<class_2561> method_25408(class_310 client, class_1799 stack) {
        return java.util.List.of(class_2561.method_43470(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909()))));
    }

    protected void method_25426() {
    }

    public void method_25432() {
    }
}
