/*
 * Links item tags to curiosfabric mapping tags for Accessories slots. Each tag is resolved to an
 * upstream slot name, then to a mapping id, and becomes a one-way relation to ("curiosfabric",
 * mappingId). Tags whose name or mapping cannot be resolved add nothing.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.tags;

import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelation;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationContributor;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationDirection;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationSet;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.modules.accessories.AccessoriesCompat;
import dev.ixdelix.curiosfabric.compat.modules.accessories.discovery.AccessoriesNativeMappings;
import dev.ixdelix.curiosfabric.compat.modules.accessories.discovery.AccessoriesSlotIdentity;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2960;

public final class AccessoriesTagRelations implements TagRelationContributor {

    @Override
    public TagRelationSet relations(BridgeContext context, Collection<class_2960> tagIds) {
        // A LinkedHashSet keeps the relations in the order the tags were given.
        Set<TagRelation> relations = new LinkedHashSet<>();

        for (class_2960 tag : tagIds) {
            // The ignore check here uses the full tag string; semanticMapping later checks the
            // bare upstream name too.
            if (tag.method_12836().equals("accessories") && AccessoriesNativeMappings.isIgnored(tag.toString())) {
                continue;
            }

            String upstreamName = upstreamName(tag, context);
            if (upstreamName == null) {
                continue;
            }
            String mappingId = semanticMapping(upstreamName, context);
            if (mappingId == null) {
                continue;
            }

            relations.add(new TagRelation(
                    tag,
                    class_2960.method_60655("curiosfabric", mappingId),
                    TagRelationDirection.ONE_WAY,
                    "accessories_slot_mapping"
            ));
        }

        return new TagRelationSet(relations);
    }

    @Override
    public Set<class_2960> semanticTags(SlotCandidate candidate) {
        String upstreamName = candidate.key().upstreamPath();
        // An upstream path that already holds a colon is parsed whole; otherwise it goes under
        // "accessories", so "ring" becomes accessories:ring, while "mymod:ring" stays as it is.
        class_2960 tag = upstreamName.contains(":")
                ? class_2960.method_60654(upstreamName)
                : class_2960.method_60655("accessories", upstreamName);
        return Set.of(tag);
    }

    /**
     * Order matters: ignore rules run first, so an ignored "any" still yields null; "any" maps to
     * "curio", "all" to nothing, a native id wins next, and only then is the name normalized with
     * the "accessories_" prefix.
     */
    static String semanticMapping(String upstreamName, BridgeContext context) {
        if (upstreamName == null) {
            return null;
        }

        if (AccessoriesNativeMappings.isIgnored(upstreamName) || AccessoriesNativeMappings.isIgnored("accessories:" + upstreamName)) {
            return null;
        }
        if (upstreamName.equals("any")) {
            return "curio";
        }
        if (upstreamName.equals("all")) {
            return null;
        }

        String nativeId = AccessoriesNativeMappings.nativeId(upstreamName);
        if (nativeId != null) {
            return nativeId;
        }

        return AccessoriesSlotIdentity.normalizeUpstream("accessories_", upstreamName);
    }

    private static String upstreamName(class_2960 tag, BridgeContext context) {
        if (tag.method_12836().equals("accessories")) {
            String path = tag.method_12832();
            // "any" and built-in names are used as they are; other Accessories paths, and the full
            // string of any other tag, must be known to AccessoriesCompat for this side or the tag
            // is skipped.
            if (path.equals("any") || AccessoriesNativeMappings.builtInNames().contains(path)) {
                return path;
            }
            return AccessoriesCompat.knownUpstreamName(path, context.client()).orElse(null);
        }
        return AccessoriesCompat.knownUpstreamName(tag.toString(), context.client()).orElse(null);
    }
}
