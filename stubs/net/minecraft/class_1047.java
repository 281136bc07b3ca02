/*
 * Stand-in for Minecraft's MissingSprite (intermediary class_1047): the id and the one texture
 * that stand for anything not found.
 */
package net.minecraft;

public final class class_1047 {
    private static final class_2960 ID = class_2960.method_60655("minecraft", "missingno");
    private static final class_1044 TEXTURE = new class_1044(ID);

    private class_1047() {
    }

    /** getMissingSpriteId */
    public static class_2960 method_4539() {
        return ID;
    }

    /** getMissingSpriteTexture */
    public static class_1044 method_4540() {
        return TEXTURE;
    }
}
