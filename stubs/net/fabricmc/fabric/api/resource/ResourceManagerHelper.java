/*
 * Stand-in for Fabric API's ResourceManagerHelper: the reload listeners of one resource type, run
 * on each load after the listeners they depend on.
 */
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_2960;
import net.minecraft.class_3264;
import net.minecraft.class_3300;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ResourceManagerHelper {
    private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);

    private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

    public static synchronized ResourceManagerHelper get(class_3264 type) {
        return HELPERS.computeIfAbsent(type, ignored -> new ResourceManagerHelper());
    }

    public void registerReloadListener(IdentifiableResourceReloadListener listener) {
        listeners.add(listener);
    }

    /** Host side: runs every listener, each after the registered ones it depends on. */
    public void reload(class_3300 manager) {
        Set<class_2960> done = new LinkedHashSet<>();
        List<IdentifiableResourceReloadListener> pending = new ArrayList<>(listeners);
        while (!pending.isEmpty()) {
            IdentifiableResourceReloadListener next = pending.stream()
                    .filter(listener -> listener.getFabricDependencies().stream()
                            .allMatch(dependency -> done.contains(dependency) || pending.stream().noneMatch(other -> other.getFabricId().equals(dependency))))
                    .findFirst().orElse(pending.getFirst());
            pending.remove(next);
            if (next instanceof SimpleSynchronousResourceReloadListener simple) {
                simple.method_14491(manager);
            }
            done.add(next.getFabricId());
        }
    }
}
