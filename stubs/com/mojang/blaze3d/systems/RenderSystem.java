/*
 * Stand-in for Mojang's RenderSystem (blaze3d): GL state switches; nothing is drawn.
 */
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }
}
