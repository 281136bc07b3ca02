/*
 * Stand-in for Minecraft's DrawContext (intermediary class_332): the GUI draw calls; nothing is
 * drawn.
 */
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_332 {
    /** drawTexture (region stretched to w x h of a texW x texH texture) */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    /** drawTexture (region of a 256 x 256 texture) */
    public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) {
    }

    /** drawSprite */
    public void method_25298(int x, int y, int z, int width, int height, class_1058 sprite) {
    }

    /** drawGuiTexture (a GUI atlas sprite) */
    public void method_52706(class_2960 sprite, int x, int y, int width, int height) {
    }

    /** drawTooltip (one line) */
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
    }

    /** drawTooltip (lines) */
    public void method_51434(class_327 textRenderer, List<class_2561> text, int x, int y) {
    }

    /** drawTooltip (lines and the item's tooltip data) */
    public void method_51437(class_327 textRenderer, List<class_2561> text, Optional<class_5632> data, int x, int y) {
    }
}
