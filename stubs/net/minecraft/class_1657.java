/*
 * Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory, hands, creative mode
 * and the open screen handler.
 */
package net.minecraft;

import java.util.OptionalInt;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661(this);
    public final class_1723 field_7498;
    public class_1703 field_7512;
    private boolean creative;

    public class_1657(class_1937 world) {
        super(class_1299.field_6097, world);
        this.field_7498 = new class_1723(inventory, world != null && !world.method_8608(), this);
        this.field_7512 = field_7498;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.field_7544.getFirst();
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        if (hand == class_1268.field_5808) {
            inventory.field_7547.set(inventory.field_7545, stack);
        } else {
            inventory.field_7544.set(0, stack);
        }
    }

    public boolean method_7337() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public void method_7346() {
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }

    /** Opens a handler from the factory; the server player tells its client. */
    public OptionalInt method_17355(class_3908 factory) {
        return OptionalInt.empty();
    }

    /** Drops a stack in front of the player. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) {
            return null;
        }
        class_1542 item = new class_1542(method_37908(), stack);
        method_37908().method_8649(item);
        return item;
    }

    /** Host side: right-click use of the item in that hand. */
    public class_1271<class_1799> useItem(class_1268 hand) {
        return net.fabricmc.fabric.api.event.player.UseItemCallback.EVENT.invoker().interact(this, method_37908(), hand);
    }
}
