/*
 * Carries the side, phase, refresh reason, authority flag and generation that availability and
 * refresh calls receive. All fields except the flag must be non-null.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public record BridgeContext(
        BridgeSide side,
        BridgePhase phase,
        BridgeRefreshReason reason,
        boolean authoritative,
        BridgeGeneration generation
) {
    public BridgeContext {
        if (side == null || phase == null || reason == null || generation == null) {
            throw new IllegalArgumentException("bridge context fields must not be null");
        }
    }

    /**
     * The server and client factories fix only the side; every other argument passes through
     * unchanged and is still null-checked by the constructor.
     */
    public static BridgeContext server(BridgePhase phase, BridgeRefreshReason reason, boolean authoritative, BridgeGeneration generation) {
        return new BridgeContext(BridgeSide.SERVER, phase, reason, authoritative, generation);
    }

    public static BridgeContext client(BridgePhase phase, BridgeRefreshReason reason, boolean authoritative, BridgeGeneration generation) {
        return new BridgeContext(BridgeSide.CLIENT, phase, reason, authoritative, generation);
    }

    public boolean client() {
        return side == BridgeSide.CLIENT;
    }
}
