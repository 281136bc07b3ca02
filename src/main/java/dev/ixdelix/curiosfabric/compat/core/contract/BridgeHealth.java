/*
 * Pairs a bridge availability with an extra detail text; both must be non-null.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public record BridgeHealth(BridgeAvailability availability, String detail) {
    public BridgeHealth {
        if (availability == null || detail == null) {
            throw new IllegalArgumentException("health fields must not be null");
        }
    }
}
