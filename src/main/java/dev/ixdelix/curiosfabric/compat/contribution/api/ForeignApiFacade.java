/*
 * Lifecycle contract for a foreign API adapter, started with a bridge context and stopped with an
 * invalidation reason.
 */
package dev.ixdelix.curiosfabric.compat.contribution.api;

import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;

public interface ForeignApiFacade {
	void initialize(BridgeContext context);

	void invalidate(BridgeInvalidationReason reason);
}
