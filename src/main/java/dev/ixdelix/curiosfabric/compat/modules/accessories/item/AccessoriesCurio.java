/*
 * Adapts an item handled by the Accessories library to this mod's ICurioItem contract. Each hook
 * first turns the SlotContext into an Accessories SlotReference through
 * AccessoriesCompat.referenceOrFallback. When none is found, the hook does nothing or returns the
 * Curios default. Otherwise it forwards to the Accessory from
 * AccessoriesAPI.getOrDefaultAccessory, or to AccessoriesAPI directly, and converts sounds, drop
 * rules and slot modifiers back into Curios types. Tooltips have no slot context, so they build a
 * reference from the first slot the stack fits. The class has no fields, so one instance can serve
 * every item.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.SlotAttribute;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.modules.accessories.AccessoriesCompat;

import io.wispforest.accessories.api.AccessoriesAPI;
import io.wispforest.accessories.api.Accessory;
import io.wispforest.accessories.api.DropRule;
import io.wispforest.accessories.api.SoundEventData;
import io.wispforest.accessories.api.attributes.AccessoryAttributeBuilder;
import io.wispforest.accessories.api.events.OnDropCallback;
import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.api.slot.SlotType;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.class_1282;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6880;

public final class AccessoriesCurio implements ICurioItem {
    @Override
    public boolean hasCurioCapability(class_1799 stack) {
        // No entity is available here, so the environment side alone decides the check.
        return AccessoriesCompat.isAccessoriesItem(stack, side(stack));
    }

    @Override
    public int getMaxStackSize(class_1799 stack) {
        // Needs no slot reference, so it also answers for stacks that are not equipped.
        return AccessoriesAPI.getOrDefaultAccessory(stack).maxStackSize(stack);
    }

    @Override
    public void curioTick(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference != null) {
            AccessoriesAPI.getOrDefaultAccessory(stack).tick(stack, reference);
        }
    }

    @Override
    public void onEquip(SlotContext slotContext, class_1799 prevStack, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference != null) {
            AccessoriesAPI.getOrDefaultAccessory(stack).onEquip(stack, reference);
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, class_1799 newStack, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference != null) {
            AccessoriesAPI.getOrDefaultAccessory(stack).onUnequip(stack, reference);
        }
    }

    @Override
    public boolean canEquip(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        // Without a reference the item can never be equipped in that slot. The same holds for
        // unequipping below.
        return reference != null && AccessoriesAPI.canEquip(stack, reference);
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        return reference != null && AccessoriesAPI.canUnequip(stack, reference);
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        // All three checks must pass, and short-circuiting means the accessory's own
        // canEquipFromUse is not consulted once the slot refuses.
        return reference != null
                && AccessoriesCompat.allowsEquipFromUse(reference)
                && AccessoriesAPI.getOrDefaultAccessory(stack).canEquipFromUse(stack);
    }

    @Override
    public void onEquipFromUse(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference != null) {
            AccessoriesAPI.getOrDefaultAccessory(stack).onEquipFromUse(stack, reference);
        }
    }

    @Override
    public ICurio.SoundInfo getEquipSound(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference == null) {
            return ICurioItem.super.getEquipSound(slotContext, stack);
        }
        SoundEventData sound = AccessoriesAPI.getOrDefaultAccessory(stack).getEquipSound(stack, reference);
        // A null sound falls back to the Curios default rather than giving silence. The event
        // holder is unwrapped with comp_349.
        return sound == null ? ICurioItem.super.getEquipSound(slotContext, stack)
                : new ICurio.SoundInfo(sound.event().comp_349(), sound.volume(), sound.pitch());
    }

    @Override
    public void curioBreak(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference != null) {
            AccessoriesAPI.getOrDefaultAccessory(stack).onBreak(stack, reference);
        }
    }

    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, class_1282 source, int lootingLevel, boolean recentlyHit, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference == null) {
            return ICurio.DropRule.DEFAULT;
        }
        // The accessory's rule goes through OnDropCallback.getAlternativeRule, so registered
        // callbacks may replace it before it is mapped to the Curios rule. lootingLevel and
        // recentlyHit are not read.
        DropRule rule = AccessoriesAPI.getOrDefaultAccessory(stack).getDropRule(stack, reference, source);
        rule = OnDropCallback.getAlternativeRule(rule, stack, reference, source);
        return AccessoriesCompat.mapDropRule(rule);
    }

    @Override
    public Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(SlotContext slotContext, class_2960 id, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        // A fresh multimap is returned on every path, empty when there is no reference, so callers
        // never receive null. Insertion order puts attribute modifiers before slot modifiers, and
        // repeated key-value pairs collapse into one.
        Multimap<class_6880<class_1320>, class_1322> result = LinkedHashMultimap.create();
        if (reference == null) {
            return result;
        }
        AccessoryAttributeBuilder builder = AccessoriesAPI.getAttributeModifiers(stack, reference);
        result.putAll(builder.getAttributeModifiers(true));
        // The side controls how curiosIdFor resolves Accessories slot names. The entity's world
        // side is preferred over the environment flag.
        boolean client = side(slotContext, stack);
        // Slot modifiers target Accessories slots; translate them to the matching Curios slot attribute.
        builder.getSlotModifiers().forEach((targetSlot, modifier) -> {
            // Slot modifiers whose target has no Curios id are dropped without notice.
            String curiosSlot = AccessoriesCompat.curiosIdFor(targetSlot, client);
            if (curiosSlot != null) {
                result.put(SlotAttribute.getOrCreate(curiosSlot), modifier);
            }
        });
        return result;
    }

    @Override
    public List<class_2561> getAttributesTooltip(List<class_2561> tooltips, class_1792.class_9635 context, class_1799 stack) {
        SlotReference reference = referenceFromTooltip(stack);
        if (reference == null) {
            return tooltips;
        }
        SlotType type = reference.type();
        Accessory accessory = AccessoriesAPI.getOrDefaultAccessory(stack);
        // Attribute lines need a slot type, but the extra tooltip is appended even when the type
        // is null. Both write into the list passed in, and that same list is returned.
        if (type != null) {
            accessory.getAttributesTooltip(stack, type, tooltips, context, class_1836.class_1837.field_41070);
        }
        accessory.getExtraTooltip(stack, tooltips, context, class_1836.class_1837.field_41070);
        return tooltips;
    }

    @Nullable
    private static SlotReference reference(SlotContext context, class_1799 stack) {
        return AccessoriesCompat.referenceOrFallback(context, stack);
    }

    @Nullable
    private static SlotReference referenceFromTooltip(class_1799 stack) {
        // Takes the first slot id that slotsFor reports for the stack with no entity, on the
        // environment side. If there is none, the result is null and the tooltip is left
        // unchanged.
        String slotId = AccessoriesCompat.slotsFor(stack, null, CuriosFabricConstants.IS_CLIENT).stream().findFirst().orElse(null);
        if (slotId == null) {
            return null;
        }
        // Builds a context for index 0 with no entity, then resolves it through the same fallback
        // as the slot hooks.
        SlotContext context = new SlotContext(slotId, null, 0, false, true);
        return AccessoriesCompat.referenceOrFallback(context, stack);
    }

    /**
     * The stack is ignored; the result is always CuriosFabricConstants.IS_CLIENT.
     */
    private static boolean side(class_1799 stack) {
        return CuriosFabricConstants.IS_CLIENT;
    }

    // Prefers the entity's world side, falling back to the environment side.
    private static boolean side(SlotContext context, class_1799 stack) {
        return context.entity() != null && context.entity().method_37908() != null
                ? context.entity().method_37908().method_8608()
                : side(stack);
    }
}
