/*
 * Which side a context or diagnostic belongs to: client or server.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public enum BridgeSide {
    CLIENT,
    SERVER
}
