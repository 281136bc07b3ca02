/*
 * Marks the Gemini integration for trinkets, and its apply method does nothing.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets;

import dev.ixdelix.gemini.integration.GeminiIntegration;

@GeminiIntegration("trinkets")
public final class TrinketsGeminiIntegration {
    public void apply() {
    }
}
