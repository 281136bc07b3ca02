/*
 * Stand-in for Minecraft's ItemEntity (intermediary class_1542): a stack lying in the world.
 */
package net.minecraft;

public class class_1542 extends class_1297 {
    private class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack) {
        super(class_1299.field_6052, world);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void method_6979(class_1799 stack) {
        this.stack = stack;
    }
}
