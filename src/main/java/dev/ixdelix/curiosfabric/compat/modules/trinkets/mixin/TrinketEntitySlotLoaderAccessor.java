/*
 * Invoker interface that calls getEntitySlots on Trinkets' EntitySlotLoader for one class_1299
 * type. It returns a wildcard map that callers must cast.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin;

import java.util.Map;

import net.minecraft.class_1299;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(targets = "dev/emi/trinkets/data/EntitySlotLoader", remap = false)
public interface TrinketEntitySlotLoaderAccessor {
    @Invoker("getEntitySlots")
    Map<?, ?> curiosfabric$getEntitySlots(class_1299<?> type);
}
