/*
 * Stand-in for Minecraft's AbstractCriterion (intermediary class_4558): keeps the listeners of each
 * advancement tracker; a trigger grants those of the player whose conditions match.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public abstract class class_4558<T> implements class_179<T> {
    private final Map<class_2985, Set<class_179.class_180<T>>> progressions = new HashMap<>();

    @Override
    public void method_792(class_2985 tracker, class_179.class_180<T> listener) {
        progressions.computeIfAbsent(tracker, key -> new LinkedHashSet<>()).add(listener);
    }

    @Override
    public void method_793(class_2985 tracker, class_179.class_180<T> listener) {
        Set<class_179.class_180<T>> listeners = progressions.get(tracker);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void method_791(class_2985 tracker) {
        progressions.remove(tracker);
    }

    protected void method_22510(class_3222 player, Predicate<T> predicate) {
        class_2985 tracker = player.method_14236();
        for (class_179.class_180<T> listener : List.copyOf(progressions.getOrDefault(tracker, Set.of()))) {
            // Unlike the game, the conditions' player predicate is never tested; only the given
            // predicate decides.
            if (predicate.test(listener.conditions())) {
                listener.method_796(tracker);
            }
        }
    }
}
