/*
 * The ICurioItem of a code-backed trinket: an item that is a Trinkets Trinket, or has one
 * registered. Each hook builds a Trinkets SlotReference for the curio slot and forwards to the
 * Trinket (without one it gives the default answer); equip, unequip and drops also reach Trinkets'
 * listeners through TrinketLifecycleCallbacks. Modifiers are the Trinket's plus those of Trinkets'
 * attribute-modifier component, with Trinkets slot-size attributes turned into SlotAttributes.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import dev.ixdelix.curiosfabric.api.SlotAttribute;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.TrinketsCompat;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.api.TrinketsApiFacade;
import dev.emi.trinkets.api.SlotAttributes;
import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.Trinket;
import dev.emi.trinkets.api.TrinketsApi;
import dev.emi.trinkets.api.TrinketsAttributeModifiersComponent;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_6880;

/**
 * Instances come only from of, at most one per item, which wraps a Trinket other than Trinkets'
 * default. Each hook first asks reference for a SlotReference; when there is none, the Trinket is
 * skipped. In that case tick, equip, unequip and break do nothing of the Trinket's own, canEquip
 * and canUnequip allow, canEquipFromUse refuses and the sound falls back to the interface default.
 * Every modifier passes through put, which turns Trinkets slot attributes into curio
 * SlotAttributes for the side the wearer is on.
 */
public final class TrinketItemAdapter implements ICurioItem {
    /** Empty answers are cached too; without Trinkets nothing is looked up or cached. */
    private static final Map<class_1792, Optional<TrinketItemAdapter>> CACHE = new ConcurrentHashMap<>();

    /**
     * The Trinket behind this item, shared by all stacks of it.
     */
    private final Trinket trinket;

    private TrinketItemAdapter(Trinket trinket) {
        this.trinket = trinket;
    }

    public static Optional<TrinketItemAdapter> of(class_1792 item) {
        // Returns before touching CACHE, so a null item or missing Trinkets leaves nothing cached.
        if (item == null || !TrinketsCompat.isLoaded()) return Optional.empty();
        return CACHE.computeIfAbsent(item, key -> {
            Trinket trinket = TrinketsApi.getTrinket(key);
            // An item whose Trinket is the default one has no behaviour of its own, so it is
            // cached as empty and not wrapped.
            return trinket == TrinketsApi.getDefaultTrinket() ? Optional.empty() : Optional.of(new TrinketItemAdapter(trinket));
        });
    }

    /** The entries of the stack's Trinkets attribute-modifier component. */
    public static Multimap<class_6880<class_1320>, class_1322> componentModifiers(class_1799 stack, boolean client) {
        Multimap<class_6880<class_1320>, class_1322> result = LinkedHashMultimap.create();
        // A new multimap is returned each call, so callers may add to it.
        if (!TrinketsCompat.isLoaded() || stack.method_7960()) return result;
        TrinketsAttributeModifiersComponent component = stack.method_57824(TrinketsAttributeModifiersComponent.TYPE);
        if (component != null) {
            component.modifiers().forEach(entry -> put(result, entry.attribute(), entry.modifier(), client));
        }
        return result;
    }

    /** A Trinkets slot attribute ("group/slot") becomes the SlotAttribute of its curio slot; unknown slots are dropped. */
    private static void put(Multimap<class_6880<class_1320>, class_1322> result, class_6880<class_1320> attribute,
                            class_1322 modifier, boolean client) {
        // A slot attribute is keyed by a Trinkets slot; TrinketsCompat.curiosSlotOf maps that slot
        // to a curio slot id on the given side.
        if (attribute.comp_349() instanceof SlotAttributes.SlotEntityAttribute slotAttribute) {
            String curiosSlot = TrinketsCompat.curiosSlotOf(slotAttribute.slot, client);
            if (curiosSlot != null) result.put(SlotAttribute.getOrCreate(curiosSlot), modifier);
        } else {
            // Any other attribute is kept as it is. Because the multimap is a LinkedHashMultimap,
            // an attribute and modifier pair that is equal to one already present is kept only
            // once.
            result.put(attribute, modifier);
        }
    }

    private static SlotReference reference(SlotContext slotContext, class_1799 stack) {
        // The result is null without a wearer, or when the facade answers with anything other than
        // a SlotReference, null included.
        return slotContext.entity() != null && TrinketsApiFacade.slotReference(slotContext.identifier(),
                slotContext.index(), slotContext.entity(), stack) instanceof SlotReference reference ? reference : null;
    }

    /**
     * Without a wearer or a world this counts as the server side.
     */
    private static boolean client(SlotContext slotContext) {
        return slotContext.entity() != null && slotContext.entity().method_37908() != null
                && slotContext.entity().method_37908().method_8608();
    }

    @Override
    public void curioTick(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference != null) trinket.tick(stack, reference, slotContext.entity());
    }

    @Override
    public void onEquip(SlotContext slotContext, class_1799 prevStack, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        // The Trinket runs before Trinkets' listeners; the listeners run even when there is no
        // reference.
        if (reference != null) trinket.onEquip(stack, reference, slotContext.entity());
        TrinketLifecycleCallbacks.onEquip(slotContext, stack);
    }

    @Override
    public void onUnequip(SlotContext slotContext, class_1799 newStack, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        // As in onEquip, the Trinket runs first and the listeners run with or without a reference.
        if (reference != null) trinket.onUnequip(stack, reference, slotContext.entity());
        TrinketLifecycleCallbacks.onUnequip(slotContext, stack);
    }

    /** The slot must map to a Trinkets path the item is tagged for, and the Trinket must agree. */
    @Override
    public boolean canEquip(SlotContext slotContext, class_1799 stack) {
        // The tag mapping is checked first, so a slot outside the item's Trinkets paths refuses
        // even if the Trinket would accept.
        if (!TrinketCurio.mapsTo(slotContext.identifier(), stack)) return false;
        SlotReference reference = reference(slotContext, stack);
        // Without a reference, the mapping check alone decides.
        return reference == null || trinket.canEquip(stack, reference, slotContext.entity());
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        // Without a reference, unequipping is allowed.
        return reference == null || trinket.canUnequip(stack, reference, slotContext.entity());
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        // The opposite default: without a reference, equipping by use is refused.
        return reference != null && trinket.canEquipFromUse(stack, reference, slotContext.entity());
    }

    @Override
    public ICurio.SoundInfo getEquipSound(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        class_6880<class_3414> sound = reference == null ? null : trinket.getEquipSound(stack, reference, slotContext.entity());
        // A null sound, whether from the Trinket or from a missing reference, gives the
        // interface's default sound.
        return sound == null ? ICurioItem.super.getEquipSound(slotContext, stack) : new ICurio.SoundInfo(sound.comp_349(), 1.0F, 1.0F);
    }

    @Override
    public void curioBreak(SlotContext slotContext, class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        if (reference != null) trinket.onBreak(stack, reference, slotContext.entity());
    }

    /** The Trinket's rule, then Trinkets' drop listeners; source, looting and hit flag are not consulted. */
    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, class_1282 source, int lootingLevel, boolean recentlyHit,
                                       class_1799 stack) {
        SlotReference reference = reference(slotContext, stack);
        // Without a reference the rule starts as DEFAULT. Either way it goes through
        // applyDropCallback, so Trinkets' listeners can still change it.
        ICurio.DropRule rule = reference == null ? ICurio.DropRule.DEFAULT
                : TrinketLifecycleCallbacks.mapDropRule(trinket.getDropRule(stack, reference, slotContext.entity()));
        return TrinketLifecycleCallbacks.applyDropCallback(slotContext, stack, rule);
    }

    @Override
    public Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(SlotContext slotContext, class_2960 id,
                                                                              class_1799 stack) {
        // The side is computed once and used for both sources of modifiers.
        boolean client = client(slotContext);
        Multimap<class_6880<class_1320>, class_1322> result = LinkedHashMultimap.create();
        SlotReference reference = reference(slotContext, stack);
        if (reference != null) {
            // The modifier id is passed through to the Trinket unchanged.
            trinket.getModifiers(stack, reference, slotContext.entity(), id)
                    .forEach((attribute, modifier) -> put(result, attribute, modifier, client));
        }
        // Component modifiers are added after the Trinket's, even without a reference.
        result.putAll(componentModifiers(stack, client));
        return result;
    }
}
