/*
 * Describes a slot data directory by path and source, with a native-mapping flag; a blank path or
 * null source throws.
 */
package dev.ixdelix.curiosfabric.compat.contribution.slot;

import dev.ixdelix.curiosfabric.api.type.SlotSource;

public record SlotDataDirectory(String path, SlotSource source, boolean nativeMapping) {
    public SlotDataDirectory {
        if (path == null || path.isBlank() || source == null) {
            throw new IllegalArgumentException("slot data directory fields must not be blank");
        }
    }
}
