/*
 * Posted when the stack in a curio slot changes, with the slot and both stacks.
 */
package dev.ixdelix.curiosfabric.api.event;

import net.minecraft.class_1309;
import net.minecraft.class_1799;

/**
 * Every field is final and there are no setters, unlike CurioDropsEvent, so a listener can read
 * the change but cannot cancel or redirect it.
 */
public final class CurioChangeEvent {
    private final class_1309 entity;
    private final String identifier;
    /**
     * Together with identifier, this index picks out the single slot whose stack changed, within
     * that slot type's stacks.
     */
    private final int slotIndex;
    private final class_1799 from;
    private final class_1799 to;

    public CurioChangeEvent(class_1309 entity, String identifier, int slotIndex, class_1799 from, class_1799 to) {
        this.entity = entity;
        this.identifier = identifier;
        this.slotIndex = slotIndex;
        this.from = from;
        this.to = to;
    }

    public class_1309 getEntity() {
        return entity;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public class_1799 getFrom() {
        return from;
    }

    public class_1799 getTo() {
        return to;
    }
}
