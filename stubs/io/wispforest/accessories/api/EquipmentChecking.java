/*
 * Stand-in for Accessories' EquipmentChecking: whether cosmetic stacks stand in for real ones.
 */
package io.wispforest.accessories.api;

public enum EquipmentChecking {
    ACCESSORIES_ONLY,
    COSMETICALLY_OVERRIDABLE
}
