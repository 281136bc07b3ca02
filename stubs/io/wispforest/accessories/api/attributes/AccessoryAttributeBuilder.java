/*
 * Stand-in for Accessories' AccessoryAttributeBuilder: collects the attribute modifiers and the
 * slot-size modifiers (by slot name) a worn stack gives.
 */
package io.wispforest.accessories.api.attributes;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_6880;

public final class AccessoryAttributeBuilder {
    private final Multimap<class_6880<class_1320>, class_1322> attributes = LinkedHashMultimap.create();
    private final Multimap<String, class_1322> slots = LinkedHashMultimap.create();

    public AccessoryAttributeBuilder addAttribute(class_6880<class_1320> attribute, class_1322 modifier) {
        attributes.put(attribute, modifier);
        return this;
    }

    public AccessoryAttributeBuilder addSlotModifier(String slotName, class_1322 modifier) {
        slots.put(slotName, modifier);
        return this;
    }

    /** Slot modifiers are held apart (getSlotModifiers), so filterSlots has nothing to remove. */
    public Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(boolean filterSlots) {
        return LinkedHashMultimap.create(attributes);
    }

    public Multimap<String, class_1322> getSlotModifiers() {
        return LinkedHashMultimap.create(slots);
    }
}
