/*
 * Stand-in for Minecraft's InventoryScreen (intermediary class_490): the player's inventory screen.
 */
package net.minecraft;

public class class_490 extends class_465<class_1723> {
    /** mouseX, mouseY as last rendered (private in the game) */
    public float field_2935;
    public float field_2934;

    public class_490(class_1657 player) {
        super(player.field_7498, player.method_31548(), class_2561.method_43471("container.crafting"));
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
