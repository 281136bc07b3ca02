/*
 * Lists the resource identifiers a contributor depends on.
 */
package dev.ixdelix.curiosfabric.compat.contribution.lifecycle;

import java.util.Collection;

import net.minecraft.class_2960;

public interface ResourceDependencyContributor {
	Collection<class_2960> dependencies();
}
