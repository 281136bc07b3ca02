/*
 * Stand-in for Minecraft's Registries (intermediary class_7923): the game's static registries.
 */
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>(class_5321.method_29180(class_2960.method_60655("minecraft", "data_component_type")));

    private class_7923() {
    }
}
