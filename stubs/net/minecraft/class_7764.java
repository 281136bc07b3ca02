/*
 * Stand-in for Minecraft's SpriteContents (intermediary class_7764): a sprite's id.
 */
package net.minecraft;

public record class_7764(class_2960 id) {
    /** getId */
    public class_2960 method_45816() {
        return id;
    }
}
