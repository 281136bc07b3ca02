/*
 * Stand-in for Accessories' AccessoriesContainer: one slot type's stacks, cosmetic stacks, render
 * options and size modifiers on one entity.
 */
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotReference;
import io.wispforest.accessories.api.slot.SlotType;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1322;
import net.minecraft.class_2960;

public interface AccessoriesContainer {
    AccessoriesCapability capability();

    String getSlotName();

    default SlotType slotType() {
        return createReference(0).type();
    }

    default SlotReference createReference(int index) {
        return SlotReference.of(capability().entity(), getSlotName(), index);
    }

    List<Boolean> renderOptions();

    ExpandedSimpleContainer getAccessories();

    ExpandedSimpleContainer getCosmeticAccessories();

    int getSize();

    void markChanged(boolean resizingUpdate);

    boolean hasChanged();

    void update();

    Map<class_2960, class_1322> getModifiers();

    Set<class_1322> getCachedModifiers();

    Collection<class_1322> getModifiersForOperation(class_1322.class_1323 operation);

    void addTransientModifier(class_1322 modifier);

    void addPersistentModifier(class_1322 modifier);

    boolean hasModifier(class_2960 id);

    void removeModifier(class_2960 id);

    void clearModifiers();

    void removeCachedModifiers(class_1322 modifier);

    void clearCachedModifiers();
}
