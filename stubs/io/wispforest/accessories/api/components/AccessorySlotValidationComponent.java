/*
 * Stand-in for Accessories' AccessorySlotValidationComponent: slot names a stack is allowed in
 * ("any" for all) or kept out of, whatever the slot's own rules say.
 */
package io.wispforest.accessories.api.components;

import java.util.Set;

public record AccessorySlotValidationComponent(Set<String> validSlotOverrides, Set<String> invalidSlotOverrides) {
}
