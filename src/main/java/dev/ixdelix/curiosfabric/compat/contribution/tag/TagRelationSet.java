/*
 * Holds tag relations as an unmodifiable set; null input throws.
 */
package dev.ixdelix.curiosfabric.compat.contribution.tag;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public record TagRelationSet(Set<TagRelation> relations) {
    public TagRelationSet {
        if (relations == null) {
            throw new IllegalArgumentException("relations must not be null");
        }
        // The copy merges relations that are equal apart from reason and keeps insertion order.
        relations = Collections.unmodifiableSet(new LinkedHashSet<>(relations));
    }

    public static TagRelationSet empty() {
        return new TagRelationSet(Set.of());
    }
}
