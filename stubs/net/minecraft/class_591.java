/*
 * Stand-in for Minecraft's PlayerEntityModel (intermediary class_591): a type only; nothing is drawn.
 */
package net.minecraft;

public class class_591<T extends class_1309> extends class_583<T> {
}
