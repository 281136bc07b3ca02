/*
 * Contract that builds tag relations for a bridge context from the custom tags discovered so far,
 * and lists the semantic tags of one slot candidate.
 */
package dev.ixdelix.curiosfabric.compat.contribution.tag;

import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;

import java.util.Collection;
import java.util.Set;

import net.minecraft.class_2960;

public interface TagRelationContributor {
    TagRelationSet relations(BridgeContext context, Collection<class_2960> discoveredCustomTags);

    Set<class_2960> semanticTags(SlotCandidate candidate);
}
