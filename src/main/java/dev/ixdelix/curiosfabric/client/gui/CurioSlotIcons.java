/*
 * Draws a slot's background icon at the slot's position and reports whether anything was drawn. It
 * tries the sprite from the icon's texture atlas first, then a standalone PNG derived from the
 * sprite id. A false result tells the caller nothing was drawn.
 */
package dev.ixdelix.curiosfabric.client.gui;

import com.mojang.datafixers.util.Pair;

import javax.annotation.Nonnull;

import net.minecraft.class_1047;
import net.minecraft.class_1058;
import net.minecraft.class_1735;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class CurioSlotIcons {
    private CurioSlotIcons() {}

    public static boolean render(@Nonnull class_332 graphics, @Nonnull class_310 minecraft, @Nonnull class_1735 slot) {
        Pair<class_2960, class_2960> icon = slot.method_7679();
        if (icon == null) {
            return false;
        }

        // Prefer the atlas sprite unless it resolved to the missing sprite
        class_1058 sprite = minecraft.method_1549(icon.getFirst()).apply(icon.getSecond());
        if (!sprite.method_45851().method_45816().equals(class_1047.method_4539())) {
            graphics.method_25298(slot.field_7873, slot.field_7872, 0, 16, 16, sprite);
            return true;
        }

        // Fall back to a standalone texture file with the same id
        class_2960 texture = class_2960.method_60655(icon.getSecond().method_12836(), "textures/" + icon.getSecond().method_12832() + ".png");
        // If the texture manager hands back the missing texture, the file is absent, so the method
        // draws nothing rather than the missing texture.
        if (minecraft.method_1531().method_4619(texture) == class_1047.method_4540()) {
            return false;
        }

        graphics.method_25290(texture, slot.field_7873, slot.field_7872, 0.0f, 0.0f, 16, 16, 16, 16);
        return true;
    }
}
