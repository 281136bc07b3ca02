/*
 * Stand-in for Minecraft's AbstractTexture (intermediary class_1044): a loaded texture, by id.
 */
package net.minecraft;

public class class_1044 {
    public final class_2960 id;

    public class_1044(class_2960 id) {
        this.id = id;
    }
}
