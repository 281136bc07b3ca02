/*
 * Reports a bridge's state, a detail text and the generation it applies to.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public record BridgeAvailability(BridgeState state, String detail, BridgeGeneration generation) {
    public BridgeAvailability {
        if (state == null || detail == null || generation == null) {
            throw new IllegalArgumentException("availability fields must not be null");
        }
    }

    /**
     * A ready result always carries an empty detail.
     */
    public static BridgeAvailability ready(BridgeGeneration generation) {
        return new BridgeAvailability(BridgeState.READY, "", generation);
    }

    public static BridgeAvailability unavailable(BridgeState state, String detail, BridgeGeneration generation) {
        return new BridgeAvailability(state, detail, generation);
    }

    /**
     * DEGRADED counts as ready too; LOADING, FAILED and UNLOADED do not.
     */
    public boolean ready() {
        return state == BridgeState.READY || state == BridgeState.DEGRADED;
    }

    /**
     * Every state except UNLOADED counts as active, including FAILED.
     */
    public boolean active() {
        return state != BridgeState.UNLOADED;
    }
}
