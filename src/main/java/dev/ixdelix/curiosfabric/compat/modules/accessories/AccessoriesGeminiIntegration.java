/*
 * Carries the GeminiIntegration annotation keyed to the Accessories bridge id,
 * AccessoriesBridge.ID.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories;

import dev.ixdelix.gemini.integration.GeminiIntegration;

@GeminiIntegration(AccessoriesBridge.ID)
public final class AccessoriesGeminiIntegration {
	public void apply() {}
}
