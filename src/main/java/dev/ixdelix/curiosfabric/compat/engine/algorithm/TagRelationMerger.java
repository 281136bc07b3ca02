/*
 * Copies entries from foreign source tags into curiosfabric semantic tags and changes the given
 * tag map in place. Each allowed relation unions the semantic tag's current entries with the
 * source tag's entries, taken from a snapshot made before any relation ran.
 */
package dev.ixdelix.curiosfabric.compat.engine.algorithm;

import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelation;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationSet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_3503;

/**
 * Applies tag relations against a baseline snapshot.
 */
public final class TagRelationMerger {
    private TagRelationMerger() {}

    public static void merge(
            Map<class_2960, List<class_3503.class_5145>> tags,
            List<TagRelationSet> contributedRelations
    ) {
        if (tags.isEmpty() || contributedRelations.isEmpty()) return;
        // Reading sources from the snapshot stops relations from chaining: entries merged into one
        // semantic tag are not passed on by a later relation that uses that tag as a source.
        var snapshot = new LinkedHashMap<class_2960, List<class_3503.class_5145>>();
        tags.forEach((id, entries) -> snapshot.put(id, new ArrayList<>(entries)));

        for (var relationSet : contributedRelations) {
            for (TagRelation relation : relationSet.relations()) {
                if (!isAllowed(relation)) continue;
                // The set drops duplicates and keeps order, so current entries [a] plus source
                // entries [b, a] give [a, b].
                Set<class_3503.class_5145> entries = new LinkedHashSet<>(tags.getOrDefault(relation.semanticTag(), List.of()));
                entries.addAll(snapshot.getOrDefault(relation.sourceTag(), List.of()));
                tags.put(relation.semanticTag(), new ArrayList<>(entries));
            }
        }
    }

    private static boolean isAllowed(TagRelation relation) {
        class_2960 source = relation.sourceTag();
        class_2960 semantic = relation.semanticTag();
        if (source.equals(semantic)) return false;

        // Only foreign tags may feed curiosfabric semantic tags.
        return semantic.method_12836().equals("curiosfabric")
                && !source.method_12836().equals("curiosfabric");
    }
}
