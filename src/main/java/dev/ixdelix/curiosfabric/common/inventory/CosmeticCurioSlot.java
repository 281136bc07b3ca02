/*
 * A curio slot variant for cosmetic stacks. It passes a newly created empty list and true to
 * CurioSlot, and uses the curiosfabric empty_cosmetic_slot background sprite.
 */
package dev.ixdelix.curiosfabric.common.inventory;

import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;

import net.minecraft.class_1074;
import net.minecraft.class_1657;
import net.minecraft.class_1723;
import net.minecraft.class_2371;
import net.minecraft.class_2960;

public class CosmeticCurioSlot extends CurioSlot {

    public CosmeticCurioSlot(class_1657 player, IDynamicStackHandler handler, int index, String identifier, int xPosition, int yPosition) {
        super(player, handler, index, identifier, xPosition, yPosition, class_2371.method_10211(), true);
        setBackground(class_1723.field_21668, class_2960.method_60655("curiosfabric", "slot/empty_cosmetic_slot"));
    }

    @Override
    public boolean getRenderStatus() {
        // Whatever the base slot would compute is overridden, so a cosmetic slot's render status
        // is always true.
        return true;
    }

    @Override
    public String getSlotName() {
        // The translated cosmetic label comes first, then a space, then the base slot name.
        return class_1074.method_4662("curiosfabric.cosmetic") + " " + super.getSlotName();
    }
}
