/*
 * Stand-in for Accessories' AccessoriesContainerImpl: the container an ExpandedSimpleContainer
 * belongs to (capability and slot type).
 */
package io.wispforest.accessories.impl;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.slot.SlotType;

public record AccessoriesContainerImpl(AccessoriesCapability capability, SlotType slotType) {
}
