/*
 * Stand-in for Minecraft's Registry (intermediary class_2378): ids to values, in registration
 * order, with the tags that data loading binds.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Ids and values map both ways in registration order; each tag is empty until bindTags binds it.
 */
public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final Map<class_2960, Set<T>> tags = new LinkedHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /**
     * Accepts registrations at any time, unlike the game's registries, which throw once frozen.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + registry.key.value());
        }
        registry.byId.put(id, value);
        registry.ids.put(value, id);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    public Set<class_2960> method_10235() {
        return byId.keySet();
    }

    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    public Iterable<class_6880<T>> method_40286(class_6862<T> tag) {
        List<class_6880<T>> entries = new ArrayList<>();
        for (T value : tags.getOrDefault(tag.id(), Set.of())) {
            entries.add(class_6880.method_40223(value));
        }
        return entries;
    }

    /** Host side: binds the loaded tags, as data loading does. */
    public void bindTags(Map<class_2960, ? extends Iterable<T>> loaded) {
        tags.clear();
        loaded.forEach((id, values) -> {
            Set<T> members = new LinkedHashSet<>();
            values.forEach(members::add);
            tags.put(id, members);
        });
    }

    public boolean isIn(T value, class_6862<T> tag) {
        return tags.getOrDefault(tag.id(), Set.of()).contains(value);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
