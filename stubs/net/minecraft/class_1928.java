/*
 * Stand-in for Minecraft's GameRules (intermediary class_1928): only boolean rules.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1928 {
    public static final class_4313<class_4310> field_19389 = new class_4313<>("keepInventory");

    private final Map<String, Boolean> values = new HashMap<>();

    public boolean method_8355(class_4313<class_4310> key) {
        return values.getOrDefault(key.name(), false);
    }

    /** Host side: sets a boolean rule, as /gamerule does. */
    public void set(class_4313<class_4310> key, boolean value) {
        values.put(key.name(), value);
    }

    /** Stand-in for GameRules.Key. */
    public record class_4313<T>(String name) {
    }

    /** Stand-in for GameRules.BooleanRule. */
    public static final class class_4310 {
    }
}
