/*
 * Forwards Curios equip, unequip and drop events for bridged trinkets to the matching Trinkets
 * event invokers. Each hook first builds a Trinkets SlotReference from the slot context through
 * TrinketsApiFacade. When none can be built, the hook does nothing, or for drops returns the rule
 * unchanged. Listener failures are logged at debug and swallowed, so a faulty listener never
 * interrupts equipping or dropping.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.item;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.api.TrinketsApiFacade;
import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.TrinketEnums;
import dev.emi.trinkets.api.event.TrinketDropCallback;
import dev.emi.trinkets.api.event.TrinketEquipCallback;
import dev.emi.trinkets.api.event.TrinketUnequipCallback;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

final class TrinketLifecycleCallbacks {
    private TrinketLifecycleCallbacks() {
    }

    static void onEquip(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference == null) {
            return;
        }
        try {
            // The invoker runs every registered TrinketEquipCallback listener; the entity is known
            // to be non-null here because reference() returned a value.
            TrinketEquipCallback.EVENT.invoker().onEquip(stack, reference, slotContext.entity());
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Bridged Trinkets equip callback failed for {}",
                    stack.method_7909(), throwable);
        }
    }

    static void onUnequip(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference == null) {
            return;
        }
        try {
            TrinketUnequipCallback.EVENT.invoker().onUnequip(stack, reference, slotContext.entity());
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Bridged Trinkets unequip callback failed for {}",
                    stack.method_7909(), throwable);
        }
    }

    static ICurio.DropRule applyDropCallback(SlotContext slotContext, class_1799 stack, ICurio.DropRule rule) {
        SlotReference reference = reference(slotContext, stack);
        if (reference == null) {
            return rule;
        }
        try {
            // The current Curios rule is translated into Trinkets form so listeners see the
            // current decision and can replace it; DEFAULT goes in as DEFAULT, and a listener
            // returning KEEP makes the result ALWAYS_KEEP.
            TrinketEnums.DropRule result = TrinketDropCallback.EVENT.invoker()
                    .drop(toTrinketsDropRule(rule), stack, reference, slotContext.entity());
            return fromTrinketsDropRule(result);
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Bridged Trinkets drop callback failed for {}",
                    stack.method_7909(), throwable);
            // On failure the input rule stands, as if no listener had answered.
            return rule;
        }
    }

    /**
     * Accepts any enum and maps it by constant name, so a drop rule obtained reflectively maps
     * without a compile-time type; non-enums, including null, give DEFAULT.
     */
    static ICurio.DropRule mapDropRule(Object raw) {
        return raw instanceof Enum<?> value ? TrinketDropRules.toCurios(value.name()) : ICurio.DropRule.DEFAULT;
    }

    static TrinketEnums.DropRule toTrinketsDropRule(ICurio.DropRule rule) {
        // This switch and fromTrinketsDropRule are mirror images, so a rule survives a round trip
        // unchanged.
        return switch (rule) {
            case ALWAYS_KEEP -> TrinketEnums.DropRule.KEEP;
            case ALWAYS_DROP -> TrinketEnums.DropRule.DROP;
            case DESTROY -> TrinketEnums.DropRule.DESTROY;
            case DEFAULT -> TrinketEnums.DropRule.DEFAULT;
        };
    }

    static ICurio.DropRule fromTrinketsDropRule(TrinketEnums.DropRule rule) {
        return switch (rule) {
            case KEEP -> ICurio.DropRule.ALWAYS_KEEP;
            case DROP -> ICurio.DropRule.ALWAYS_DROP;
            case DESTROY -> ICurio.DropRule.DESTROY;
            case DEFAULT -> ICurio.DropRule.DEFAULT;
        };
    }

    private static SlotReference reference(SlotContext slotContext, class_1799 stack) {
        class_1309 entity = slotContext.entity();
        if (entity == null) {
            return null;
        }
        // Passes the curio slot identifier and index. The facade returns a plain Object, so any
        // result that is not a SlotReference, including null, counts as no reference.
        Object raw = TrinketsApiFacade.slotReference(
                slotContext.identifier(),
                slotContext.index(),
                entity,
                stack);
        return raw instanceof SlotReference reference ? reference : null;
    }
}
