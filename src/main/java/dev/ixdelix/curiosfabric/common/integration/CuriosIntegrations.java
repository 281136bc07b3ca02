/*
 * A class that cannot be instantiated and holds a static setup hook whose body does nothing, so
 * calling it has no effect.
 */
package dev.ixdelix.curiosfabric.common.integration;

/**
 * Third-party integrations (JEI/REI/EMI) are wired through {@code @JeiPlugin}/{@code @EmiEntrypoint}
 * and {@code REIClientPlugin} elsewhere.
 */
public class CuriosIntegrations {

    private CuriosIntegrations() {}

    public static void setup() {
        // Intentionally empty: registration happens via the integration entrypoints declared elsewhere.
    }
}
