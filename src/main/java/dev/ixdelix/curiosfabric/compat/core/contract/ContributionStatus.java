/*
 * Outcome status carried by bridge contributions and diagnostics.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

public enum ContributionStatus {
    NOT_APPLICABLE,
    NOT_READY,
    EMPTY,
    AVAILABLE,
    PARTIAL,
    FAILED
}
