/*
 * Answers which slot ids an item stack may go into and whether it fits a given slot, with separate
 * client and server answers.
 */
package dev.ixdelix.curiosfabric.compat.contribution.item;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

public interface ItemAssignmentContributor {
	Set<String> slotsFor(class_1799 stack, boolean client);

	/**
	 * Both entity-aware overloads ignore the entity by default, so an implementer only needs the
	 * stack-only forms unless it cares who wears the item.
	 */
	default Set<String> slotsFor(class_1799 stack, @Nullable class_1309 entity, boolean client) {
		return slotsFor(stack, client);
	}

	boolean matches(String slotId, class_1799 stack, boolean client);

	default boolean matches(String slotId, class_1799 stack, @Nullable class_1309 entity, boolean client) {
		return matches(slotId, stack, client);
	}
}
