/*
 * Stand-in for Minecraft's ScreenHandlerType (intermediary class_3917): makes a screen handler on
 * the client from its sync id.
 */
package net.minecraft;

public class class_3917<T extends class_1703> {
    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7699 features) {
        this.factory = factory;
    }

    public T method_17359(int syncId, class_1661 inventory) {
        return factory.create(syncId, inventory);
    }

    /** Stand-in for ScreenHandlerType.Factory. */
    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 inventory);
    }
}
