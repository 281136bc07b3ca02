/*
 * Replacement for the Gemini library's TabIcon: a tab's icon, a GUI-atlas sprite.
 */
package dev.ixdelix.gemini.tab;

import net.minecraft.class_2960;

public record TabIcon(class_2960 spriteId) {
    public static TabIcon sprite(class_2960 spriteId) {
        return new TabIcon(spriteId);
    }
}
