/*
 * Stand-in for Minecraft's PlayerEntityRenderer (intermediary class_1007): the renderer of players.
 */
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(context, new class_591<>(), 0.5F);
    }
}
