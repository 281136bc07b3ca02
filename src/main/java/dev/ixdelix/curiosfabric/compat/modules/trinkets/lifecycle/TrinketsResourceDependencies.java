/*
 * Implements ResourceDependencyContributor with a result that depends on whether CompatTargets
 * reports Trinkets as loaded at the moment of the call. Nothing is cached.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.lifecycle;

import dev.ixdelix.curiosfabric.compat.contribution.lifecycle.ResourceDependencyContributor;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_2960;

/**
 * Declares the Trinkets resource dependencies ({@code trinkets:slots} and {@code trinkets:entities});
 * emits nothing when Trinkets is not loaded.
 */
public final class TrinketsResourceDependencies implements ResourceDependencyContributor {

    @Override
    public Collection<class_2960> dependencies() {
        // Re-checked on every call, so the answer always follows the current CompatTargets state.
        if (!CompatTargets.isTrinketsLoaded()) {
            return List.of();
        }
        // Both results are immutable List.of instances, so callers cannot add to them.
        return List.of(class_2960.method_60655("trinkets", "slots"),
                class_2960.method_60655("trinkets", "entities"));
    }
}
