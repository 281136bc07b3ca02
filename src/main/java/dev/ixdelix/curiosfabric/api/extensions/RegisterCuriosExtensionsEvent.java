/*
 * Handed to CuriosEntrypoint.registerExtensions: registers the slot extension of slot ids, which
 * the curio slots of those ids then use.
 */
package dev.ixdelix.curiosfabric.api.extensions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RegisterCuriosExtensionsEvent {
    private static final Map<String, ICurioSlotExtension> SLOT_EXTENSIONS = new ConcurrentHashMap<>();

    public void registerSlotExtension(ICurioSlotExtension extension, String... identifiers) {
        for (String identifier : identifiers) {
            SLOT_EXTENSIONS.put(identifier, extension);
        }
    }

    public static ICurioSlotExtension getSlotExtension(String identifier) {
        return SLOT_EXTENSIONS.getOrDefault(identifier, ICurioSlotExtension.DEFAULT);
    }
}
