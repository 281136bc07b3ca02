/*
 * Holds an unmodifiable list of bridges in the order given, and filters it down to those active
 * for a context. The constructor rejects null entries and repeated descriptor ids, so later
 * lookups can rely on every id being unique.
 */
package dev.ixdelix.curiosfabric.compat.engine.registry;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.CompatibilityBridge;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Normalizes and probes bridge modules in deterministic order.
 */
public final class CompatibilityBridgeRegistry {
    private final List<CompatibilityBridge> bridges;

    public CompatibilityBridgeRegistry(List<CompatibilityBridge> bridges) {
        // A null or empty argument becomes an empty list rather than an error.
        this.bridges = bridges == null || bridges.isEmpty()
                ? List.of()
                : List.copyOf(bridges);
        Set<String> ids = new HashSet<>();
        for (var bridge : this.bridges) {
            Objects.requireNonNull(bridge, "bridge");
            var id = bridge.descriptor().id();
            if (!ids.add(id)) throw new IllegalArgumentException(
                    "duplicate compatibility bridge id: " + id);
        }
    }

    public List<CompatibilityBridge> all() { return bridges; }

    public List<CompatibilityBridge> active(BridgeContext context) {
        // Filtering keeps the stored order. A bridge whose availability check throws is logged and
        // treated as inactive, so it does not abort the rest of the list.
        return bridges.stream().filter(bridge -> {
            try {
                return bridge.availability(context).active();
            } catch (Throwable throwable) {
                CuriosFabricConstants.LOG.warn(
                        "Compatibility bridge {} failed an availability check",
                        bridge.descriptor().id(), throwable);
                return false;
            }
        }).toList();
    }
}
