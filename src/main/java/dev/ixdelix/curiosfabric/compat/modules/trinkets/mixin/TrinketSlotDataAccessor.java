/*
 * Accessor interface that reads the raw fields of Trinkets' SlotLoader$SlotData as loaded. Order
 * and amount come back as ints, icon and drop rule as plain strings, and the predicate fields as
 * string sets rather than class_2960 values.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin;

import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "dev/emi/trinkets/data/SlotLoader$SlotData", remap = false)
public interface TrinketSlotDataAccessor {
    @Accessor(value = "order", remap = false)
    int curiosfabric$getOrder();

    @Accessor(value = "amount", remap = false)
    int curiosfabric$getAmount();

    /**
     * Unlike the SlotType invoker, the icon here is an unconverted String, so callers must turn it
     * into a class_2960 themselves.
     */
    @Accessor(value = "icon", remap = false)
    String curiosfabric$getIcon();

    @Accessor(value = "dropRule", remap = false)
    String curiosfabric$getDropRule();

    @Accessor(value = "validatorPredicates", remap = false)
    Set<String> curiosfabric$getValidatorPredicates();

    @Accessor(value = "quickMovePredicates", remap = false)
    Set<String> curiosfabric$getQuickMovePredicates();

    @Accessor(value = "tooltipPredicates", remap = false)
    Set<String> curiosfabric$getTooltipPredicates();
}
