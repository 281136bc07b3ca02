/*
 * Registers an integration keyed "curios" whose apply method does nothing.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios;

import dev.ixdelix.gemini.integration.GeminiIntegration;

@GeminiIntegration("curios")
public final class NeoforgeCuriosGeminiIntegration {
    public void apply() {
    }
}
