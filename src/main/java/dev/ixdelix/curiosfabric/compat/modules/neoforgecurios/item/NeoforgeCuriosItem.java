/*
 * Curio behaviour for items tied to one or more foreign slot names. Equipping succeeds only when
 * the target slot's mapping identifier is one of those names and the compat layer confirms the
 * stack belongs to that slot. Attribute modifiers come solely from the foreign API facade.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.NeoforgeCuriosCompat;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.api.NeoforgeCuriosApiFacade;

import java.util.Set;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;

public class NeoforgeCuriosItem implements ICurioItem {
    private final Set<String> slotIds;

    public NeoforgeCuriosItem(String slotId) {
        this(Set.of(slotId));
    }

    public NeoforgeCuriosItem(Set<String> slotIds) {
        // Set.copyOf collapses duplicate ids and throws on a null element.
        this.slotIds = Set.copyOf(slotIds);
    }

    public String slotId() {
        // With several ids this returns any one of them, since the copied set has no defined
        // order; an item built from an empty set throws NoSuchElementException here.
        return slotIds.iterator().next();
    }

    @Override
    public boolean canEquip(SlotContext slotContext, class_1799 stack) {
        // A missing entity or level counts as server side, so the server's slot registry is
        // consulted.
        boolean clientSide = slotContext.entity() != null
                && slotContext.entity().method_37908() != null
                && slotContext.entity().method_37908().method_8608();
        ISlotType slotType = CuriosApi.getSlot(slotContext.identifier(), clientSide).orElse(null);
        // Translates prefixed ids back to the foreign name, e.g. slot "neoforgecurios_wings" is
        // checked as "wings"; unknown slots fall back to the raw identifier.
        String identifier = slotType == null ? slotContext.identifier() : slotType.getMappingIdentifier();
        return slotIds.contains(identifier)
                && NeoforgeCuriosCompat.isNeoforgeCuriosItemFor(identifier, stack);
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, class_1799 stack) {
        return canEquip(slotContext, stack);
    }

    /**
     * Returns the attribute modifiers supplied through the foreign API facade,
     * or an empty map when there are none.
     */
    @Override
    public Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(SlotContext slotContext, class_2960 id, class_1799 stack) {
        Multimap<class_6880<class_1320>, class_1322> modifiers =
                NeoforgeCuriosApiFacade.foreignAttributeModifiers(slotContext, id, stack);
        return modifiers == null ? LinkedHashMultimap.create() : modifiers;
    }
}
