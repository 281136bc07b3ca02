/*
 * Describes one slot a bridge offers for discovery: its lookup key, identifiers, source, native
 * flag and slot type. Null or blank fields are rejected.
 */
package dev.ixdelix.curiosfabric.compat.contribution.slot;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;

public record SlotCandidate(
        SlotCandidateKey key,
        String instanceId,
        String mappingId,
        SlotSource source,
        boolean nativeSlot,
        ISlotType slotType
) {
    public SlotCandidate {
        if (key == null
                || instanceId == null || instanceId.isBlank()
                || mappingId == null || mappingId.isBlank()
                || source == null
                || slotType == null) {
            throw new IllegalArgumentException("slot candidate fields must not be null or blank");
        }
        // The identifiers and source are stored both as fields and inside slotType. These checks
        // keep the two copies equal, so either can be read.
        if (!instanceId.equals(slotType.getIdentifier())) {
            throw new IllegalArgumentException("instanceId does not match the slot type identifier");
        }
        if (!mappingId.equals(slotType.getMappingIdentifier())) {
            throw new IllegalArgumentException("mappingId does not match the slot type mapping");
        }
        if (source != slotType.getSource()) {
            throw new IllegalArgumentException("source does not match the slot type source");
        }
    }
}
