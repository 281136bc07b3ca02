/*
 * Stand-in for Minecraft's HandledScreen (intermediary class_465): the screen of a screen handler,
 * centred; each frame draws the background, the widgets, each slot and the foreground, and finds
 * the slot under the cursor. A click that no widget takes clicks the slot under the cursor (a quick
 * move with shift) on the client's handler and on the server's. Closing it closes the player's
 * handler.
 */
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 implements class_3936<T> {
    protected final T field_2797;
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_25270;
    /** x, y: the top left corner (protected in the game) */
    public int field_2776;
    public int field_2800;
    protected class_1735 field_2787;

    public class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
        this.field_25270 = field_2779 - 94;
    }

    @Override
    public T method_17577() {
        return field_2797;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        field_2787 = null;
        for (class_1735 slot : field_2797.field_7761) {
            method_2385(context, slot);
            if (method_2378(slot.field_7873, slot.field_7872, 16, 16, mouseX, mouseY)) {
                field_2787 = slot;
            }
        }
        method_2388(context, mouseX, mouseY);
    }

    /** drawBackground */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    /** drawForeground */
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
    }

    /** drawSlot */
    protected void method_2385(class_332 context, class_1735 slot) {
    }

    /** drawMouseoverTooltip: the hovered slot's stack, when the cursor holds nothing. */
    protected void method_2380(class_332 context, int mouseX, int mouseY) {
        if (field_2797.method_34255().method_7960() && field_2787 != null && field_2787.method_7681()) {
            class_1799 stack = field_2787.method_7677();
            context.method_51437(field_22793, method_25408(field_22787, stack), stack.method_32347(), mouseX, mouseY);
        }
    }

    /** isPointWithinBounds, relative to the screen's corner */
    protected boolean method_2378(int x, int y, int width, int height, double pointX, double pointY) {
        pointX -= field_2776;
        pointY -= field_2800;
        return pointX >= x - 1 && pointX < x + width + 1 && pointY >= y - 1 && pointY < y + height + 1;
    }

    /** getSlotAt (private in the game) */
    public class_1735 method_2386(double x, double y) {
        for (class_1735 slot : field_2797.field_7761) {
            if (method_2378(slot.field_7873, slot.field_7872, 16, 16, x, y)) {
                return slot;
            }
        }
        return null;
    }

    /** mouseClicked: a widget first, else the slot under the cursor. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }
        class_1735 slot = method_2386(mouseX, mouseY);
        if (slot != null) {
            method_2383(slot, slot.field_7874, button, method_25442() ? class_1713.field_7794 : class_1713.field_7790);
        }
        return slot != null;
    }

    /** onMouseClick: runs the click on the client's handler and sends it to the server. */
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
        field_2797.method_7593(slotId, button, actionType, field_22787.field_1724);
        field_22787.method_1562().clickSlot(field_2797.field_7763, slotId, button, actionType);
    }

    /** keyPressed: the inventory key closes it too. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return false;
    }

    @Override
    public void method_25419() {
        field_22787.field_1724.method_7346();
        super.method_25419();
    }
}
