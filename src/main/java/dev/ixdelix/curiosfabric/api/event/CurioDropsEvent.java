/*
 * Posted on death before the curios drop, with the drops; a listener may change them or cancel,
 * and a cancelled event drops no curio.
 */
package dev.ixdelix.curiosfabric.api.event;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1542;

import java.util.Collection;

public final class CurioDropsEvent {
    private final class_1309 entity;
    private final class_1282 source;
    private final Collection<class_1542> drops;
    private boolean canceled;

    public CurioDropsEvent(class_1309 entity, class_1282 source, Collection<class_1542> drops) {
        this.entity = entity;
        this.source = source;
        this.drops = drops;
    }

    public class_1309 getEntity() {
        return entity;
    }

    public class_1282 getSource() {
        return source;
    }

    public Collection<class_1542> getDrops() {
        return drops;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
