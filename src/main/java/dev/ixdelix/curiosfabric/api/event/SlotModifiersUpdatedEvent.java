/*
 * Posted when the size modifiers of some of an entity's slot types change, with those slot ids.
 */
package dev.ixdelix.curiosfabric.api.event;

import net.minecraft.class_1309;

import java.util.Set;

public final class SlotModifiersUpdatedEvent {
    private final class_1309 entity;
    private final Set<String> types;

    public SlotModifiersUpdatedEvent(class_1309 entity, Set<String> types) {
        this.entity = entity;
        this.types = types;
    }

    public class_1309 getEntity() {
        return entity;
    }

    public Set<String> getTypes() {
        return types;
    }
}
