/*
 * One request from a CuriosEntrypoint to create or modify a slot type. Values left null keep what
 * the slot type already has; the slot loader applies the requests after the data files.
 */
package dev.ixdelix.curiosfabric.api;

import net.minecraft.class_2960;

public record SlotTypeMessage(String identifier, Integer size, String operation, Integer order, class_2960 icon,
        Boolean cosmetic, Boolean renderToggle) {
    public SlotTypeMessage(String identifier, int size) {
        this(identifier, size, "SET", null, null, null, null);
    }
}
