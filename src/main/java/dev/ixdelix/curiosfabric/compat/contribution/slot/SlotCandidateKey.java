/*
 * Identifies a slot candidate by source and upstream path; a blank path is rejected just like a
 * null one.
 */
package dev.ixdelix.curiosfabric.compat.contribution.slot;

import dev.ixdelix.curiosfabric.api.type.SlotSource;

public record SlotCandidateKey(SlotSource source, String upstreamPath) {
    public SlotCandidateKey {
        if (source == null || upstreamPath == null || upstreamPath.isBlank()) {
            throw new IllegalArgumentException("slot candidate key fields must not be blank");
        }
    }
}
