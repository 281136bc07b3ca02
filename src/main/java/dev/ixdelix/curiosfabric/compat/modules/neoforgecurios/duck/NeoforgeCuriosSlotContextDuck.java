/*
 * Accessors for reading a foreign slot context's slot identifier, wearer, index, cosmetic flag and
 * visibility directly.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.duck;

import net.minecraft.class_1309;

public interface NeoforgeCuriosSlotContextDuck {
    String curiosfabric$identifier();

    class_1309 curiosfabric$entity();

    int curiosfabric$index();

    boolean curiosfabric$cosmetic();

    boolean curiosfabric$visible();
}
