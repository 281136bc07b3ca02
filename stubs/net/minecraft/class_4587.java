/*
 * Stand-in for Minecraft's MatrixStack (intermediary class_4587): a type only; nothing is drawn.
 */
package net.minecraft;

public class class_4587 {
}
