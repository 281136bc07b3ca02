/*
 * Records one message from a bridge, tagged with bridge id, side, phase, generation and status;
 * every field must be non-null, though the message may be empty.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public record BridgeDiagnostic(
        String bridgeId,
        BridgeSide side,
        BridgePhase phase,
        BridgeGeneration generation,
        ContributionStatus status,
        String message
) {
    public BridgeDiagnostic {
        if (bridgeId == null || side == null || phase == null || generation == null || status == null || message == null) {
            throw new IllegalArgumentException("diagnostic fields must not be null");
        }
    }
}
