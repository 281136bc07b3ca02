/*
 * Accessors that a foreign legacy slot type is given so its order, size, display flags, icon,
 * validators and drop rule can be read directly, without reflection.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.duck;

import dev.ixdelix.curiosfabric.api.type.capability.ICurio;

import java.util.Set;

import net.minecraft.class_2960;

public interface NeoforgeCuriosLegacySlotDuck {
    int curiosfabric$order();

    int curiosfabric$size();

    boolean curiosfabric$useNativeGui();

    boolean curiosfabric$hasCosmetic();

    boolean curiosfabric$renderToggle();

    class_2960 curiosfabric$icon();

    Set<class_2960> curiosfabric$validators();

    ICurio.DropRule curiosfabric$dropRule();
}
