/*
 * Stand-in for Minecraft's MinecraftServer (the integrated server): one world, its players, the
 * data packs it loads (reload listeners, then item tags), its lifecycle events, its task queue and
 * its ticks.
 */
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3264;
import net.minecraft.class_3324;
import net.minecraft.class_3503;
import net.minecraft.class_6860;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324(this);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private class_6860 resourceManager;
    private boolean running;

    public class_3218 method_30002() {
        return overworld;
    }

    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_6860 method_34864() {
        return resourceManager;
    }

    public boolean method_3806() {
        return running;
    }

    /**
     * Always queues for the next tick, though isOnThread here is always true; the game's execute
     * runs a task at once on the server thread.
     */
    public void method_18858(Runnable task) {
        tasks.add(task);
    }

    public boolean method_18854() {
        return true;
    }

    /** Host side: loads the data packs and fires the start events. */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        // Data loads after SERVER_STARTING here; the game loads data packs before the server
        // exists.
        loadData();
        running = true;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** Host side: reloads the data packs, as /reload does. */
    public void reloadResources() {
        ServerLifecycleEvents.START_DATA_PACK_RELOAD.invoker().startDataPackReload(this, resourceManager);
        loadData();
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, resourceManager, true);
    }

    private void loadData() {
        resourceManager = new class_6860();
        ResourceManagerHelper.get(class_3264.field_14190).reload(resourceManager);
        Map<class_2960, List<class_3503.class_5145>> raw = new class_3503<class_1792>(class_7924.method_60916(class_7924.field_41197)).method_33174(resourceManager);
        Map<class_2960, Set<class_1792>> resolved = new LinkedHashMap<>();
        raw.keySet().forEach(id -> resolved.put(id, resolve(id, raw, new LinkedHashSet<>())));
        class_7923.field_41178.bindTags(resolved);
    }

    private static Set<class_1792> resolve(class_2960 tag, Map<class_2960, List<class_3503.class_5145>> raw, Set<class_2960> visiting) {
        Set<class_1792> items = new LinkedHashSet<>();
        if (!visiting.add(tag)) {
            return items;
        }
        for (class_3503.class_5145 entry : raw.getOrDefault(tag, List.of())) {
            String id = entry.entry();
            if (id.startsWith("#")) {
                items.addAll(resolve(class_2960.method_60654(id.substring(1)), raw, visiting));
            } else {
                class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
                // An unregistered item id is dropped silently here; the game fails a tag with a
                // missing required entry.
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** Host side: one tick: queued tasks, then every entity. */
    public void tick() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
        overworld.tickEntities();
    }

    /** Host side: stops the server. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        running = false;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }

}
