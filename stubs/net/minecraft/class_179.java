/*
 * Stand-in for Minecraft's Criterion (intermediary class_179): an advancement trigger that players'
 * advancement trackers listen to, each listener with its conditions.
 */
package net.minecraft;

import com.mojang.serialization.Codec;

public interface class_179<T> {
    void method_792(class_2985 tracker, class_180<T> listener);

    void method_793(class_2985 tracker, class_180<T> listener);

    void method_791(class_2985 tracker);

    Codec<T> method_54937();

    /**
     * Stand-in for Criterion.ConditionsContainer: one criterion of one advancement (named here by
     * its id, not by the game's advancement entry), granted when its conditions are met.
     */
    record class_180<T>(T conditions, class_2960 advancement, String criterionName) {
        public void method_796(class_2985 tracker) {
            tracker.method_12878(advancement, criterionName);
        }
    }
}
