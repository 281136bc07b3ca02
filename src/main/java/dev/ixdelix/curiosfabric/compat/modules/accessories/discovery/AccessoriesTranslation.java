/*
 * Builds a fallback translation key from an upstream slot name: "mod:ring" becomes
 * "accessories.slot.mod.ring", and null or blank gives "accessories.slot.unknown".
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.discovery;

public final class AccessoriesTranslation {
    private AccessoriesTranslation() {}

    public static String fallbackKey(String upstreamName) {
        if (upstreamName == null || upstreamName.isBlank()) {
            return "accessories.slot.unknown";
        }
        return "accessories.slot." + upstreamName.replace(":", ".");
    }
}
