/*
 * Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, status effects, ticking.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1309 extends class_1297 {
    private final List<class_1293> effects = new ArrayList<>();
    private float health = 20;
    private final class_5131 attributes = new class_5131();

    public class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_37222(class_1293 effect, class_1297 source) {
        effects.add(effect);
        return true;
    }

    public class_5131 method_6127() {
        return attributes;
    }

    public List<class_1293> method_6026() {
        return effects;
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = health;
    }

    /** Dies from that source; on a server, Fabric's after-death event follows. */
    public void method_6078(class_1282 source) {
        health = 0;
        if (method_37908() != null && !method_37908().method_8608()) {
            net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }

    @Override
    public boolean method_5805() {
        return super.method_5805() && health > 0;
    }

    /** Accessories' injected interface method: the entity's Accessories capability (none here). */
    public io.wispforest.accessories.api.AccessoriesCapability accessoriesCapability() {
        return null;
    }
}
