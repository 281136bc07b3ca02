/*
 * Stand-in for Minecraft's NamedScreenHandlerFactory (intermediary class_3908): makes the handler
 * of a screen that the server opens, with its title.
 */
package net.minecraft;

public interface class_3908 {
    class_2561 method_5476();

    class_1703 createMenu(int syncId, class_1661 inventory, class_1657 player);
}
