/*
 * Immutable record naming one curio slot on an entity.
 */
package dev.ixdelix.curiosfabric.api;

import net.minecraft.class_1309;

public record SlotContext(String identifier, class_1309 entity, int index, boolean cosmetic, boolean visible) {
}
