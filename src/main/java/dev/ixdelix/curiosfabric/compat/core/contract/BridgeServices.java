/*
 * Gathers the contributors a bridge exposes, one per concern: slot discovery and naming, tag
 * relations, entity bindings, item assignments and behavior, a foreign API facade, rendering,
 * gameplay hooks and resource dependencies.
 */
package dev.ixdelix.curiosfabric.compat.core.contract;

import dev.ixdelix.curiosfabric.compat.contribution.api.ForeignApiFacade;
import dev.ixdelix.curiosfabric.compat.contribution.entity.EntityBindingContributor;
import dev.ixdelix.curiosfabric.compat.contribution.event.GameplayHookContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemAssignmentContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemBehaviorContributor;
import dev.ixdelix.curiosfabric.compat.contribution.lifecycle.ResourceDependencyContributor;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererContributor;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotDiscoveryContributor;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotNamingContributor;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationContributor;

public record BridgeServices(
        SlotDiscoveryContributor slots,
        SlotNamingContributor naming,
        TagRelationContributor tags,
        EntityBindingContributor entities,
        ItemAssignmentContributor itemAssignments,
        ItemBehaviorContributor itemBehavior,
        ForeignApiFacade api,
        RendererContributor renderer,
        GameplayHookContributor gameplay,
        ResourceDependencyContributor resourceDependencies
) {
    /**
     * Every contributor is required, so a bridge with nothing to offer for a concern must still
     * pass a non-null contributor. If any one is null, a single IllegalArgumentException is thrown
     * whose message does not say which field it was.
     */
    public BridgeServices {
        if (slots == null
                || naming == null
                || tags == null
                || entities == null
                || itemAssignments == null
                || itemBehavior == null
                || api == null
                || renderer == null
                || gameplay == null
                || resourceDependencies == null) {
            throw new IllegalArgumentException("bridge services must not be null");
        }
    }
}
