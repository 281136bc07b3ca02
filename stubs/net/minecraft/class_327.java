/*
 * Stand-in for Minecraft's TextRenderer (intermediary class_327): measures text plainly, six pixels
 * a character; draws nothing.
 */
package net.minecraft;

public class class_327 {
    /** getWidth */
    public int method_27525(class_5348 text) {
        return text.getString().length() * 6;
    }
}
