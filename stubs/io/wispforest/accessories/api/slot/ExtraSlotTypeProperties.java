/*
 * Stand-in for Accessories' ExtraSlotTypeProperties: per-slot options beyond the SlotType, read
 * from the slot data files by SlotTypeLoader (allow_equip_from_use, default true).
 */
package io.wispforest.accessories.api.slot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public record ExtraSlotTypeProperties(boolean allowEquipFromUse) {
    public static final Map<String, ExtraSlotTypeProperties> PROPERTIES = new ConcurrentHashMap<>();
    private static final ExtraSlotTypeProperties DEFAULT = new ExtraSlotTypeProperties(true);

    public static ExtraSlotTypeProperties getProperty(String slotName, boolean isClient) {
        return PROPERTIES.getOrDefault(slotName, DEFAULT);
    }
}
