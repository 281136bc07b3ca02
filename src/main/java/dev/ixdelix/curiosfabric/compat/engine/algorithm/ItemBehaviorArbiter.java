/*
 * Picks one ICurioItem for a stack by asking every bridge's item-behavior service, and stores the
 * outcome per class_1792 key in a process-wide concurrent map. resolve checks that map and runs
 * resolveUncached only on a miss. clearCache empties the map, so the next lookup asks the bridges
 * again.
 */
package dev.ixdelix.curiosfabric.compat.engine.algorithm;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemBehaviorResolution;
import dev.ixdelix.curiosfabric.compat.core.contract.CompatibilityBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

/**
 * Resolves item behavior across compatibility bridges, caching the result per item.
 */
public final class ItemBehaviorArbiter {
    /**
     * Empty results are cached too, so an item that no bridge claimed stays unclaimed until
     * clearCache runs.
     */
    private static final Map<class_1792, Optional<ICurioItem>> CACHE = new ConcurrentHashMap<>();

    private ItemBehaviorArbiter() {}

    public static Optional<ICurioItem> resolve(
            class_1799 stack,
            List<CompatibilityBridge> bridges
    ) {
        if (stack == null) return Optional.empty();

        // The bridges list is used only on a miss, so a later call with a different list still
        // gets the cached value.
        return CACHE.computeIfAbsent(stack.method_7909(), ignored ->
                resolveUncached(stack, bridges));
    }

    public static void clearCache() {
        CACHE.clear();
    }

    private static Optional<ICurioItem> resolveUncached(
            class_1799 stack,
            List<CompatibilityBridge> bridges
    ) {
        List<Resolution> matches = new ArrayList<>();
        for (var bridge : bridges) {
            try {
                bridge.services().itemBehavior().resolve(stack)
                        .ifPresent(resolution -> matches.add(new Resolution(bridge, resolution)));
            } catch (Throwable throwable) {
                CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed item behavior resolution",
                        bridge.descriptor().id(), throwable);
            }
        }

        if (matches.isEmpty()) return Optional.empty();

        // A code-backed resolution wins over earlier ones: matches [A plain, B code-backed] select
        // B, while [A plain, B plain] select A.
        var selected = matches.stream()
                .filter(match -> match.resolution().codeBacked())
                .findFirst()
                .orElse(matches.getFirst());
        if (matches.size() > 1) {
            CuriosFabricConstants.LOG.warn(
                    "Multiple compatibility bridges claim item behavior for {}: {}; using {}",
                    stack,
                    matches.stream().map(match -> match.bridge().descriptor().id()).toList(),
                    selected.bridge().descriptor().id());
        }
        return Optional.of(selected.resolution().behavior());
    }

    private record Resolution(
            CompatibilityBridge bridge,
            ItemBehaviorResolution resolution
    ) {}
}
