/*
 * Contract that builds a translation key from a slot's instance id, mapping id and source.
 */
package dev.ixdelix.curiosfabric.compat.contribution.slot;

import dev.ixdelix.curiosfabric.api.type.SlotSource;

public interface SlotNamingContributor {
    String translationKey(String instanceId, String mappingId, SlotSource source);
}
