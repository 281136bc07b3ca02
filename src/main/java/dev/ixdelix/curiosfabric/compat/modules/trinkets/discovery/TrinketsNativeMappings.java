/*
 * Translates Trinkets slot paths of the form "group/slot" into slot ids: a fixed table maps known
 * paths to shared native ids, and appendedMappingId builds a prefixed id for any other path.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.discovery;

import java.util.Locale;
import java.util.Map;

public final class TrinketsNativeMappings {
    /**
     * Several paths share one id; for example, "hand/ring" and "offhand/ring" both give "ring".
     * nativeId returns null for unlisted paths.
     */
    private static final Map<String, String> NATIVE = Map.ofEntries(
            Map.entry("head/hat", "head"),
            Map.entry("head/face", "head"),
            Map.entry("chest/necklace", "necklace"),
            Map.entry("chest/back", "back"),
            Map.entry("chest/cape", "back"),
            Map.entry("hand/ring", "ring"),
            Map.entry("offhand/ring", "ring"),
            Map.entry("hand/glove", "hands"),
            Map.entry("offhand/glove", "hands"),
            Map.entry("legs/belt", "belt"));

    private TrinketsNativeMappings() {
    }

    public static String nativeId(String path) {
        return NATIVE.get(path);
    }

    public static boolean isNative(String path) {
        return NATIVE.containsKey(path);
    }

    /**
     * Keeps only the text after the first '/', lowercases it, turns other characters into single
     * underscores and trims them. "chest/Back Pack!" becomes "back_pack" and then
     * "trinkets_back_pack"; a name with no usable characters gives "trinkets_slot".
     */
    public static String appendedMappingId(String path) {
        int separator = path.indexOf('/');
        String slot = separator < 0 ? path : path.substring(separator + 1);
        String normalized = slot.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_")
                .replaceAll("_+", "_").replaceAll("^_+|_+$", "");
        if (normalized.isEmpty()) {
            normalized = "slot";
        }
        return "trinkets_" + normalized;
    }
}
