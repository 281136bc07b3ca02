/*
 * Invoker interface for Curios code that holds a Trinkets SlotType cast to this type. Through it,
 * that code reads the slot type's ordering, size, icon and predicate sets, and serialises the type
 * into a class_2487 tag.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin;

import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(targets = "dev/emi/trinkets/api/SlotType", remap = false)
public interface TrinketApiSlotTypeAccessor {
    @Invoker("getOrder")
    int curiosfabric$getOrder();
    @Invoker("getAmount")
    int curiosfabric$getAmount();
    @Invoker("getIcon")
    class_2960 curiosfabric$getIcon();
    @Invoker("getValidatorPredicates")
    Set<class_2960> curiosfabric$getValidatorPredicates();
    @Invoker("getQuickMovePredicates")
    Set<class_2960> curiosfabric$getQuickMovePredicates();
    @Invoker("getTooltipPredicates")
    Set<class_2960> curiosfabric$getTooltipPredicates();
    /**
     * Returns void, so any output goes into the tag the caller supplies.
     */
    @Invoker("write")
    void curiosfabric$write(class_2487 tag);
}
