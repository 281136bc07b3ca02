/*
 * Why a bridge context was created, held as its reason field.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public enum BridgeRefreshReason {
    INIT,
    DATA_PACK_RELOAD,
    CLIENT_SYNC,
    SERVER_STARTING,
    SERVER_STARTED,
    LOGIN,
    RESPAWN
}
