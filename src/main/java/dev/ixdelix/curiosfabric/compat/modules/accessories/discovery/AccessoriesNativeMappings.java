/*
 * Maps slot names from the Accessories library onto this mod's own slot ids, and marks a fixed set
 * of namespaced upstream slots to be left out. nativeId looks names up in a fixed table. mappingId
 * tries that table first and otherwise asks AccessoriesSlotIdentity.uniqueId for an
 * "accessories_"-prefixed id that avoids the claimed ids. Only immutable constants are held, so
 * every method is stateless.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.discovery;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class AccessoriesNativeMappings {
    /**
     * Several upstream names share one target: "hat" and "face" both give "head", and "cape" and
     * "back" both give "back".
     */
    private static final Map<String, String> NATIVE = Map.ofEntries(
            Map.entry("hat", "head"),
            Map.entry("face", "head"),
            Map.entry("necklace", "necklace"),
            Map.entry("cape", "back"),
            Map.entry("back", "back"),
            Map.entry("hand", "hands"),
            Map.entry("ring", "ring"),
            Map.entry("wrist", "bracelet"),
            Map.entry("belt", "belt"),
            Map.entry("charm", "charm")
    );

    /**
     * Entries carry the "accessories:" namespace, unlike the bare NATIVE keys, so a slot is
     * ignored only when passed in that full form.
     */
    private static final Set<String> IGNORED_UNIQUE_SLOTS = Set.of(
            "accessories:head",
            "accessories:chest",
            "accessories:legs",
            "accessories:feet",
            "accessories:animal_body"
    );

    private AccessoriesNativeMappings() {}

    public static String nativeId(String upstreamId) {
        return upstreamId == null ? null : NATIVE.get(upstreamId);
    }

    public static boolean isNative(String upstreamId) {
        return nativeId(upstreamId) != null;
    }

    public static boolean isIgnored(String upstreamId) {
        return upstreamId != null && IGNORED_UNIQUE_SLOTS.contains(upstreamId);
    }

    /**
     * Example: "ring" returns "ring" whatever claimedIds holds. An unmapped name falls through to
     * uniqueId, which receives claimedIds as given.
     */
    public static String mappingId(String upstreamId, Set<String> claimedIds) {
        String nativeId = nativeId(upstreamId);
        return nativeId != null ? nativeId : AccessoriesSlotIdentity.uniqueId("accessories_", upstreamId, claimedIds);
    }

    public static Set<String> builtInNames() {
        // "shoes" and "anklet" have no NATIVE entry, so isNative is false for them. Each call
        // returns a fresh mutable set. Its order follows Set.of iteration, not the order written
        // here.
        return new LinkedHashSet<>(Set.of("hat", "face", "necklace", "cape", "back", "hand", "ring", "wrist", "belt", "charm", "shoes", "anklet"));
    }
}
