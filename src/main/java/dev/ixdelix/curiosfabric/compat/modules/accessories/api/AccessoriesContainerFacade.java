/*
 * Presents one Curios stacks handler as an Accessories container. Size, render flags and modifiers
 * are read from and written to the handler directly, and two inventory views wrap its main and
 * cosmetic stacks. Instances are created fresh by AccessoriesCapabilityFacade.getContainers and
 * hold only references, never copies of slot contents.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.api;

import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.slot.SlotType;
import io.wispforest.accessories.impl.ExpandedSimpleContainer;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1322;
import net.minecraft.class_2960;

final class AccessoriesContainerFacade implements AccessoriesContainer {
    private final AccessoriesCapability capability;
    private final String upstreamName;
    private final SlotType slotType;
    private final ICurioStacksHandler handler;
    private final AccessoriesInventoryView accessories;
    private final AccessoriesInventoryView cosmeticAccessories;

    AccessoriesContainerFacade(AccessoriesCapability capability, String upstreamName, SlotType slotType, ICurioStacksHandler handler) {
        this.capability = capability;
        this.upstreamName = upstreamName;
        this.slotType = slotType;
        this.handler = handler;
        // The views report the names given here, "accessories" and "cosmetic_accessories", from
        // name().
        this.accessories = new AccessoriesInventoryView(capability, slotType, handler.getStacks(), "accessories");
        this.cosmeticAccessories = new AccessoriesInventoryView(capability, slotType, handler.getCosmeticStacks(), "cosmetic_accessories");
    }

    @Override
    public AccessoriesCapability capability() {
        return capability;
    }

    public String getSlotName() {
        return upstreamName;
    }

    public SlotType slotType() {
        return slotType;
    }

    public List<Boolean> renderOptions() {
        return handler.getRenders();
    }

    public ExpandedSimpleContainer getAccessories() {
        return accessories;
    }

    public ExpandedSimpleContainer getCosmeticAccessories() {
        return cosmeticAccessories;
    }

    @Override
    public int getSize() {
        return handler.getSlots();
    }

    /**
     * The resizingUpdate flag is ignored, and both kinds of change run the same handler update.
     */
    public void markChanged(boolean resizingUpdate) {
        handler.update();
    }

    public boolean hasChanged() {
        // Always false, because changes are pushed through handler.update rather than tracked
        // here.
        return false;
    }

    public void update() {
        handler.update();
    }

    @Override
    public Map<class_2960, class_1322> getModifiers() {
        return handler.getModifiers();
    }

    public Set<class_1322> getCachedModifiers() {
        return handler.getCachedModifiers();
    }

    public Collection<class_1322> getModifiersForOperation(class_1322.class_1323 operation) {
        return handler.getModifiersByOperation(operation);
    }

    public void addTransientModifier(class_1322 modifier) {
        handler.addTransientModifier(modifier);
    }

    public void addPersistentModifier(class_1322 modifier) {
        // Persistent modifiers map onto the handler's permanent modifiers.
        handler.addPermanentModifier(modifier);
    }

    public boolean hasModifier(class_2960 identifier) {
        // Looks up the identifier in the handler's full modifier map, not only the cached set.
        return handler.getModifiers().containsKey(identifier);
    }

    public void removeModifier(class_2960 identifier) {
        handler.removeModifier(identifier);
    }

    @Override
    public void clearModifiers() {
        handler.clearModifiers();
    }

    public void removeCachedModifiers(class_1322 modifier) {
        // Passes the modifier's identifier to the same handler call that removeModifier uses.
        handler.removeModifier(modifier.comp_2447());
    }

    @Override
    public void clearCachedModifiers() {
        handler.clearCachedModifiers();
    }
}
