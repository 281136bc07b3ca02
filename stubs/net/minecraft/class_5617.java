/*
 * Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617): only its Context
 * (class_5618), which renderers are made with; empty here.
 */
package net.minecraft;

public interface class_5617 {
    final class class_5618 {
    }
}
