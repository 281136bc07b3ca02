/*
 * Stand-in for Minecraft's LootContext (intermediary class_47).
 */
package net.minecraft;

public class class_47 {
}
