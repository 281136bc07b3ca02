/*
 * Stand-in for Minecraft's CreativeInventoryScreen (intermediary class_481): the creative screen,
 * showing its inventory tab with the destroy-item slot at its place; its item groups, and the
 * destroy slot's own deleting, are not modelled.
 */
package net.minecraft;

public class class_481 extends class_465<class_1723> {
    /** deleteItemSlot (private in the game; set while the inventory tab shows) */
    public class_1735 field_2889 = new class_1735(new class_1277(1), 0, 173, 112);

    public class_481(class_746 player, class_7699 features, boolean operatorTab) {
        super(player.field_7498, player.method_31548(), class_2561.method_43470(""));
        this.field_2792 = 195;
        this.field_2779 = 136;
    }

    /** isInventoryTabSelected (private in the game) */
    public boolean method_47424() {
        return true;
    }

    /** getSlotAt: the destroy slot too, as the inventory tab's handler lists it in the game. */
    @Override
    public class_1735 method_2386(double x, double y) {
        return method_2378(field_2889.field_7873, field_2889.field_7872, 16, 16, x, y) ? field_2889 : super.method_2386(x, y);
    }

    @Override
    protected void method_2383(class_1735 slot, int slotId, int button, class_1713 actionType) {
        if (slot != field_2889) {
            super.method_2383(slot, slotId, button, actionType);
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
