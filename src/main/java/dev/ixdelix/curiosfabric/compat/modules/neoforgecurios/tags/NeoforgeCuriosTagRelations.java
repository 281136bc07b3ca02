/*
 * Maps tag identifiers in the curios namespace onto the same path under curiosfabric, one way
 * only. It also reports a curios tag as the semantic tag of each slot candidate that came from
 * NeoForge Curios.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.tags;

import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelation;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationContributor;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationDirection;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationSet;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2960;

/**
 * Translates `curios` item tag references into their `curiosfabric` tag forms.
 */
public final class NeoforgeCuriosTagRelations implements TagRelationContributor {

    /**
     * Only the namespace is checked, so curios:ring gives curios:ring to curiosfabric:ring, while
     * a tag such as minecraft:ring is skipped.
     */
    @Override
    public TagRelationSet relations(BridgeContext context, Collection<class_2960> tagIds) {
        // A LinkedHashSet keeps the relations in the same order as the incoming tag ids.
        Set<TagRelation> relations = new LinkedHashSet<>();
        for (class_2960 tag : tagIds) {
            if (!tag.method_12836().equals("curios")) {
                continue;
            }
            relations.add(new TagRelation(
                    tag,
                    class_2960.method_60655("curiosfabric", tag.method_12832()),
                    TagRelationDirection.ONE_WAY,
                    "neoforge_curios_slot_mapping"
            ));
        }
        return new TagRelationSet(relations);
    }

    /**
     * A NeoForge Curios candidate with mapping id ring yields the single tag curios:ring;
     * candidates from any other source get an empty set.
     */
    @Override
    public Set<class_2960> semanticTags(SlotCandidate candidate) {
        // Compared by reference, which is valid because SlotSource is an enum.
        if (candidate.key().source() != SlotSource.NEOFORGE_CURIOS) {
            return Set.of();
        }
        return Set.of(class_2960.method_60655("curios", candidate.mappingId()));
    }
}
