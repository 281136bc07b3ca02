/*
 * Records that a source tag relates to a semantic tag in a given direction, with a reason text; no
 * field may be null.
 */
package dev.ixdelix.curiosfabric.compat.contribution.tag;

import java.util.Objects;

import net.minecraft.class_2960;

public record TagRelation(
        class_2960 sourceTag,
        class_2960 semanticTag,
        TagRelationDirection direction,
        String reason
) {
    public TagRelation {
        if (sourceTag == null || semanticTag == null || direction == null || reason == null) {
            throw new IllegalArgumentException("tag relation fields must not be null");
        }
    }

    /**
     * Equality and hashing ignore reason. Two relations that differ only in reason therefore count
     * as duplicates, and a set keeps whichever was added first.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof TagRelation relation
                && sourceTag.equals(relation.sourceTag)
                && semanticTag.equals(relation.semanticTag)
                && direction == relation.direction;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sourceTag, semanticTag, direction);
    }
}
