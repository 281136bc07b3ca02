/*
 * An immutable slot type: its instance id, the mapping id it shares with slots of the same meaning
 * in other mods, where it came from, and the values the inventory, the menus and the sync read.
 */
package dev.ixdelix.curiosfabric.api.type;

import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import net.minecraft.class_2960;

import java.util.OptionalInt;
import java.util.Set;

public interface ISlotType {
    String getIdentifier();

    String getMappingIdentifier();

    SlotSource getSource();

    OptionalInt getOrder();

    int getSize();

    class_2960 getIcon();

    boolean useNativeGui();

    boolean hasCosmetic();

    boolean canToggleRendering();

    ICurio.DropRule getDropRule();

    Set<class_2960> getValidators();
}
