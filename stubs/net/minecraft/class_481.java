/*
 * Stand-in for Minecraft's CreativeInventoryScreen (intermediary class_481): the creative screen,
 * showing its inventory tab; its item groups are not modelled.
 */
package net.minecraft;

public class class_481 extends class_465<class_1723> {
    /** deleteItemSlot (private in the game; set while the inventory tab shows) */
    public class_1735 field_2889;

    public class_481(class_746 player, class_7699 features, boolean operatorTab) {
        super(player.field_7498, player.method_31548(), class_2561.method_43470(""));
        this.field_2792 = 195;
        this.field_2779 = 136;
    }

    /** isInventoryTabSelected (private in the game) */
    public boolean method_47424() {
        return true;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
