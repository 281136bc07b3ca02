/*
 * Lifecycle states that a bridge availability can report.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public enum BridgeState {
    UNLOADED,
    LOADING,
    READY,
    DEGRADED,
    FAILED
}
