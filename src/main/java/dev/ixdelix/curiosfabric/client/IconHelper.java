/*
 * The client's slot icons: slot id to the icon sprite id, filled from the server's SPacketSetIcons
 * and read for the backgrounds of curio slots.
 */
package dev.ixdelix.curiosfabric.client;

import net.minecraft.class_2960;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IconHelper {
    private static final class_2960 EMPTY_CURIO_SLOT = class_2960.method_60655("curiosfabric", "slot/empty_curio_slot");

    private final Map<String, class_2960> icons = new ConcurrentHashMap<>();

    public void clearIcons() {
        icons.clear();
    }

    public void addIcon(String identifier, class_2960 icon) {
        icons.put(identifier, icon);
    }

    public class_2960 getIcon(String identifier) {
        return icons.getOrDefault(identifier, EMPTY_CURIO_SLOT);
    }
}
