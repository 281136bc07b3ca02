/*
 * Stand-in for Accessories' SlotStateChange: the same item changed in place, or another item came.
 */
package io.wispforest.accessories.api.events;

public enum SlotStateChange {
    MUTATION,
    REPLACEMENT
}
