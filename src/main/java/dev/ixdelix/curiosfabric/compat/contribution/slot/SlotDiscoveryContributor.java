/*
 * Contract that lists slot candidates for a bridge context, names its data directories, and maps a
 * source id to an optional native id.
 */
package dev.ixdelix.curiosfabric.compat.contribution.slot;

import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;

import java.util.List;
import java.util.Optional;

public interface SlotDiscoveryContributor {
    List<SlotCandidate> slots(BridgeContext context);

    List<SlotDataDirectory> dataDirectories();

    Optional<String> nativeMappedId(String sourceId);
}
