/*
 * Stand-in for Minecraft's PlayerScreenHandler (intermediary class_1723): the inventory screen's
 * handler, always open under any other.
 */
package net.minecraft;

public class class_1723 extends class_1703 {
    public static final class_2960 field_21668 = class_2960.method_60655("minecraft", "textures/atlas/blocks.png");

    private final class_1657 owner;

    public class_1723(class_1661 inventory, boolean onServer, class_1657 owner) {
        super(null, 0);
        this.owner = owner;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    /** Merged in by Trinkets to rebuild its slots on this screen; the stand-in has none to rebuild. */
    public void trinkets$updateTrinketSlots(boolean slotsChanged) {
    }
}
