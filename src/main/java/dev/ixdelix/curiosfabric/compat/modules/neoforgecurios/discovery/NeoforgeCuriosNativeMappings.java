/*
 * Identity table of foreign slot ids that correspond to a native slot of the same name;
 * NeoforgeCuriosImcSlots uses a null lookup result to decide that a foreign slot needs its own
 * prefixed id.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.discovery;

import java.util.Map;

public final class NeoforgeCuriosNativeMappings {
    private static final Map<String, String> NATIVE = Map.ofEntries(
            Map.entry("curio", "curio"),
            Map.entry("necklace", "necklace"),
            Map.entry("ring", "ring"),
            Map.entry("head", "head"),
            Map.entry("back", "back"),
            Map.entry("belt", "belt"),
            Map.entry("body", "body"),
            Map.entry("charm", "charm"),
            Map.entry("hands", "hands"),
            Map.entry("bracelet", "bracelet")
    );

    private NeoforgeCuriosNativeMappings() {
    }

    /**
     * Unknown ids return null; a null id throws, because maps built by Map.ofEntries reject null
     * lookups.
     */
    public static String nativeId(String id) {
        return NATIVE.get(id);
    }
}
