/*
 * Stand-in for Minecraft's Entity (intermediary class_1297): an id, a type, a world, alive or not.
 */
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** Host side: what runs on every entity tick besides the entity's own logic (components, mixins). */
    public static final List<Consumer<class_1297>> TICK_LISTENERS = new CopyOnWriteArrayList<>();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = NEXT_ID.getAndIncrement();
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public int method_5628() {
        return id;
    }

    public void method_5838(int id) {
        this.id = id;
    }

    public boolean method_5805() {
        return !removed;
    }

    public void method_31472() {
        removed = true;
    }

    public void method_5773() {
        TICK_LISTENERS.forEach(listener -> listener.accept(this));
    }
}
