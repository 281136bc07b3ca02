/*
 * Maps Trinkets slot tags trinkets:<group>/<slot> one way onto curiosfabric:<mappingId>, where the
 * mapping id is the path's native id (hand/ring gives ring) or its appended id (legs/pouch gives
 * trinkets_pouch). It also names trinkets:<path> as the semantic tag of each Trinkets candidate.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.tags;

import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelation;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationContributor;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationDirection;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationSet;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.discovery.TrinketsNativeMappings;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2960;

public final class TrinketsTagRelations implements TagRelationContributor {

    /** Tags outside the trinkets namespace, or whose path is not group/slot, are skipped. */
    @Override
    public TagRelationSet relations(BridgeContext context, Collection<class_2960> tagIds) {
        Set<TagRelation> relations = new LinkedHashSet<>();
        for (class_2960 tag : tagIds) {
            String path = tag.method_12832();
            int separator = path.indexOf('/');
            if (!tag.method_12836().equals("trinkets") || separator < 1 || separator == path.length() - 1) {
                continue;
            }
            String nativeId = TrinketsNativeMappings.nativeId(path);
            String mappingId = nativeId != null ? nativeId : TrinketsNativeMappings.appendedMappingId(path);
            relations.add(new TagRelation(tag, class_2960.method_60655("curiosfabric", mappingId),
                    TagRelationDirection.ONE_WAY, "trinkets_slot_mapping"));
        }
        return new TagRelationSet(relations);
    }

    /** Empty for other sources, and for a path that is no valid tag path. */
    @Override
    public Set<class_2960> semanticTags(SlotCandidate candidate) {
        class_2960 tag = candidate.key().source() == SlotSource.TRINKETS
                ? class_2960.method_12829("trinkets:" + candidate.key().upstreamPath())
                : null;
        return tag == null ? Set.of() : Set.of(tag);
    }
}
