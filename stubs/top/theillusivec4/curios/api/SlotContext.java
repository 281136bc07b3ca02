/*
 * Stand-in for the foreign NeoForge curios API's SlotContext: one curio slot on an entity, by its
 * foreign slot id.
 */
package top.theillusivec4.curios.api;

import net.minecraft.class_1309;

public record SlotContext(String identifier, class_1309 entity, int index, boolean cosmetic, boolean visible) {
}
