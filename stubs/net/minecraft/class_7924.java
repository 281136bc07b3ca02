/*
 * Stand-in for Minecraft's RegistryKeys (intermediary class_7924): the keys of the registries.
 */
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = class_5321.method_29180(class_2960.method_60655("minecraft", "item"));
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = class_5321.method_29180(class_2960.method_60655("minecraft", "entity_type"));

    private class_7924() {
    }

    public static String method_60916(class_5321<? extends class_2378<?>> registry) {
        // The game puts a non-minecraft registry's namespace before the path; this stub keeps only
        // the path.
        return "tags/" + registry.value().method_12832();
    }
}
