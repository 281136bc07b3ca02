/*
 * Phases that a bridge context or diagnostic can be in.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public enum BridgePhase {
    DISCOVER,
    INITIALIZE,
    TAGS,
    DATA,
    ENTITY,
    RUNTIME,
    PUBLISH,
    INVALIDATE,
    SHUTDOWN
}
