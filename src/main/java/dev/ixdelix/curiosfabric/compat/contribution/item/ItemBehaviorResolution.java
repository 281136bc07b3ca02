/*
 * A resolved curio behaviour plus a codeBacked flag; the behaviour can never be null.
 */
package dev.ixdelix.curiosfabric.compat.contribution.item;

import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;

public record ItemBehaviorResolution(ICurioItem behavior, boolean codeBacked) {
	public ItemBehaviorResolution {
		if (behavior == null) {
			throw new IllegalArgumentException("behavior must not be null");
		}
	}
}
