/*
 * Looks up curio behaviour for an item stack, empty when there is none.
 */
package dev.ixdelix.curiosfabric.compat.contribution.item;

import java.util.Optional;

import net.minecraft.class_1799;

public interface ItemBehaviorContributor {
	Optional<ItemBehaviorResolution> resolve(class_1799 stack);
}
