/*
 * Lifecycle contract for gameplay hooks, set up with a bridge context and torn down with an
 * invalidation reason.
 */
package dev.ixdelix.curiosfabric.compat.contribution.event;

import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;

public interface GameplayHookContributor {
	void initialize(BridgeContext context);

	void invalidate(BridgeInvalidationReason reason);
}
