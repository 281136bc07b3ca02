/*
 * Stand-in for Minecraft's ClickableWidget (intermediary class_339): a widget at x, y of a size;
 * hovered as last rendered; a left click inside it while active and visible runs onClick.
 */
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    protected class_2561 field_22761;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    protected boolean field_22762;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.field_22761 = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    /** isHovered */
    public boolean method_49606() {
        return field_22762;
    }

    /** isSelected (hovered; focus is not modelled) */
    public boolean method_25367() {
        return field_22762;
    }

    @Override
    public final void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            field_22762 = inside(mouseX, mouseY);
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    /** renderWidget */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0 || !inside(mouseX, mouseY)) {
            return false;
        }
        method_25348(mouseX, mouseY);
        return true;
    }

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }
}
