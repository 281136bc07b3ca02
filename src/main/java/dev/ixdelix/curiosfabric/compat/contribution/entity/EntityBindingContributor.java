/*
 * Supplies, for a given bridge context, the entity types paired with their slot ids.
 */
package dev.ixdelix.curiosfabric.compat.contribution.entity;

import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;

import java.util.List;

public interface EntityBindingContributor {
	List<EntitySlotBinding> bindings(BridgeContext context);
}
