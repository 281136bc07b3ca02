/*
 * Stand-in for the foreign NeoForge curios API's SlotAttribute: the attribute that stands for the
 * size of one foreign slot.
 */
package top.theillusivec4.curios.api;

import net.minecraft.class_1320;

public final class SlotAttribute extends class_1320 {
    private final String identifier;

    public SlotAttribute(String identifier) {
        super("curios.slot." + identifier, 0);
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
