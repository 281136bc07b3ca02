/*
 * A non-negative counter that orders bridge generations, starting from zero.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public record BridgeGeneration(long value) {
    public BridgeGeneration {
        if (value < 0) {
            throw new IllegalArgumentException("generation must not be negative");
        }
    }

    public static BridgeGeneration initial() {
        return new BridgeGeneration(0);
    }

    /**
     * From Long.MAX_VALUE the sum wraps to a negative number, which the constructor rejects.
     */
    public BridgeGeneration next() {
        return new BridgeGeneration(value + 1);
    }

    /**
     * A null argument gives false, and an equal value is not older.
     */
    public boolean isOlderThan(BridgeGeneration other) {
        return other != null && value < other.value;
    }
}
