/*
 * Accessor that reads the slots field of Trinkets' SlotLoader$GroupData as a String-keyed map,
 * with values typed as Object for callers to cast.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev/emi/trinkets/data/SlotLoader$GroupData", remap = false)
public interface TrinketGroupDataAccessor {
    @Accessor(value = "slots", remap = false)
    Map<String, Object> curiosfabric$getSlots();
}
