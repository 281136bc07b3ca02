/*
 * Stand-in for Minecraft's EntityType (intermediary class_1299): a registered kind of entity.
 */
package net.minecraft;

/**
 * Unlike the game's EntityType, it holds no factory, size or spawn group.
 */
public final class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> field_6097 = register("player");
    public static final class_1299<class_1309> field_6051 = register("zombie");
    public static final class_1299<class_1309> field_6137 = register("skeleton");
    public static final class_1299<class_1309> field_6091 = register("enderman");
    public static final class_1299<class_1542> field_6052 = register("item");

    private static <T extends class_1297> class_1299<T> register(String name) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", name), new class_1299<>());
    }

    @Override
    public String toString() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return id == null ? super.toString() : id.toString();
    }
}
