/*
 * Turns Accessories slot names into this mod's slot ids and icons: normalizeUpstream gives the base
 * id (prefix plus the name in lower case with every other character turned into '_'), uniqueId adds
 * "_2", "_3", ... while that id is already claimed, and normalizeIcon strips "textures/" and ".png"
 * so the icon names a sprite, with a fallback for a missing one.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories.discovery;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_2960;

public final class AccessoriesSlotIdentity {
    private AccessoriesSlotIdentity() {}

    public static String uniqueId(String prefix, String upstreamName, Set<String> claimedIds) {
        String base = normalizeUpstream(prefix, upstreamName);
        String id = base;
        for (int suffix = 2; claimedIds.contains(id); suffix++) {
            id = base + "_" + suffix;
        }
        return id;
    }

    public static String normalizeUpstream(String prefix, String upstreamName) {
        return prefix + upstreamName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "_");
    }

    public static class_2960 normalizeIcon(class_2960 icon, class_2960 fallback) {
        if (icon == null || icon.method_12832().isBlank()) {
            return fallback;
        }
        String path = icon.method_12832();
        if (path.startsWith("textures/") && path.endsWith(".png")) {
            return class_2960.method_60655(icon.method_12836(), path.substring(9, path.length() - 4));
        }
        return icon;
    }
}
