/*
 * Stand-in for Accessories' client entry: adds its layer and inventory button, opens its screen.
 * The stand-in has no screens, so both do nothing.
 */
package io.wispforest.accessories.client;

public final class AccessoriesClient {
    private AccessoriesClient() {}

    public static void initLayer() {}

    /** Whether the Accessories screen was opened. */
    public static boolean attemptToOpenScreen(boolean targetingEntity) {
        return false;
    }
}
