/*
 * Reasons passed to a bridge's invalidate call.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public enum BridgeInvalidationReason {
    DATA_PACK_RELOAD,
    CLIENT_DISCONNECT,
    SERVER_STOP,
    CLIENT_STOP,
    SHUTDOWN
}
