/*
 * Stand-in for Minecraft's LifecycledResourceManager (intermediary class_6860): the resource
 * manager of one data load.
 */
package net.minecraft;

public class class_6860 extends class_3300 {
}
