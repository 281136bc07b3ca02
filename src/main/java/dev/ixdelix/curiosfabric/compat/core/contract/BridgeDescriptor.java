/*
 * Describes a bridge by id, display name, slot source, queue rank and optional API namespace.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

import dev.ixdelix.curiosfabric.api.type.SlotSource;

import java.util.Optional;

public record BridgeDescriptor(
        String id,
        String displayName,
        SlotSource source,
        int queueRank,
        Optional<String> apiNamespace
) {
    public BridgeDescriptor {
        // queueRank is not checked, so zero or negative ranks are accepted.
        if (id == null || id.isBlank() || displayName == null || displayName.isBlank() || source == null || apiNamespace == null) {
            throw new IllegalArgumentException("descriptor fields must not be null or blank");
        }
    }

    /**
     * Builds a descriptor with an empty API namespace.
     */
    public static BridgeDescriptor of(String id, String displayName, SlotSource source, int queueRank) {
        return new BridgeDescriptor(id, displayName, source, queueRank, Optional.empty());
    }
}
