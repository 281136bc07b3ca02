/*
 * Builds a new unmodifiable list of fresh bridge instances on every call, in a fixed order:
 * TrinketsBridge, NeoforgeCuriosBridge, then AccessoriesBridge.
 */
package dev.ixdelix.curiosfabric.compat.engine.registry;

import dev.ixdelix.curiosfabric.compat.core.contract.CompatibilityBridge;
import dev.ixdelix.curiosfabric.compat.modules.accessories.AccessoriesBridge;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.NeoforgeCuriosBridge;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.TrinketsBridge;

import java.util.List;

/**
 * Explicit, stable registration order for built-in optional providers.
 */
public final class CompatibilityModuleCatalog {
    private CompatibilityModuleCatalog() {}

    public static List<CompatibilityBridge> builtInBridges() {
        // This order matters wherever callers take the first match, as ItemBehaviorArbiter does
        // when no match is code-backed.
        return List.of(
                new TrinketsBridge(),
                new NeoforgeCuriosBridge(),
                new AccessoriesBridge()
        );
    }
}
