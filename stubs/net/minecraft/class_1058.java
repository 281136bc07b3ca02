/*
 * Stand-in for Minecraft's Sprite (intermediary class_1058): a sprite of an atlas.
 */
package net.minecraft;

public record class_1058(class_2960 atlas, class_7764 contents) {
    /** getContents */
    public class_7764 method_45851() {
        return contents;
    }
}
