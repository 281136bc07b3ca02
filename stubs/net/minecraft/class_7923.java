/*
 * Stand-in for Minecraft's Registries (intermediary class_7923): the game's static registries.
 */
package net.minecraft;

/**
 * Only these eight registries exist here; the game's Registries holds many more.
 */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.field_41197);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(class_7924.field_41266);
    public static final class_2378<class_9331<?>> field_49658 = new class_2378<>(class_5321.method_29180(class_2960.method_60655("minecraft", "data_component_type")));
    public static final class_2378<class_1320> field_41190 = new class_2378<>(class_5321.method_29180(class_2960.method_60655("minecraft", "attribute")));
    public static final class_2378<class_2314<?, ?>> field_41192 = new class_2378<>(class_5321.method_29180(class_2960.method_60655("minecraft", "command_argument_type")));
    public static final class_2378<class_5339<?>> field_41134 = new class_2378<>(class_5321.method_29180(class_2960.method_60655("minecraft", "loot_function_type")));
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>(class_5321.method_29180(class_2960.method_60655("minecraft", "menu")));
    public static final class_2378<class_179<?>> field_47496 = new class_2378<>(class_5321.method_29180(class_2960.method_60655("minecraft", "trigger_type")));

    private class_7923() {
    }
}
