/*
 * Immutable pairing of an entity type with slot ids; the constructor rejects null arguments.
 */
package dev.ixdelix.curiosfabric.compat.contribution.entity;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_1299;

public record EntitySlotBinding(class_1299<?> entityType, Set<String> slotIds) {
	public EntitySlotBinding(class_1299<?> entityType, Set<String> slotIds) {
		if (entityType == null || slotIds == null) {
			throw new IllegalArgumentException("entity binding fields must not be null");
		}

		// An unmodifiable copy in first-seen order, so later changes to the caller's set never
		// reach the record.
		slotIds = Collections.unmodifiableSet(new LinkedHashSet<>(slotIds));
		this.entityType = entityType;
		this.slotIds = slotIds;
	}
}
