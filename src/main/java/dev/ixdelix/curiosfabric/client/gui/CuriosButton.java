/*
 * The curios button on the inventory screens: asks the server for the curios screen, with the
 * stack on the cursor. It keeps its offset from the parent screen's left edge, so it moves along
 * when the recipe book shifts the screen.
 */
package dev.ixdelix.curiosfabric.client.gui;

import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenCurios;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;
import net.minecraft.class_8666;

public class CuriosButton extends class_4185 {
    public static final class_8666 BIG = new class_8666(sprite("button"), sprite("button_highlighted"));
    public static final class_8666 SMALL = new class_8666(sprite("button_small"), sprite("button_small_highlighted"));

    private final class_465<?> parent;
    private final class_8666 textures;
    private final int offsetX;

    public CuriosButton(class_465<?> parent, int x, int y, int width, int height, class_8666 textures) {
        super(x, y, width, height, class_2561.method_43471("key.curiosfabric.open.desc"),
                button -> NetworkHandler.sendToServer(new CPacketOpenCurios(class_310.method_1551().field_1724.field_7512.method_34255())),
                field_40754);
        this.parent = parent;
        this.textures = textures;
        this.offsetX = x - parent.field_2776;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_46421(parent.field_2776 + offsetX);
        graphics.method_52706(textures.method_52729(field_22763, method_25367()), method_46426(), method_46427(), field_22758, field_22759);
    }

    private static class_2960 sprite(String path) {
        return class_2960.method_60655("curiosfabric", path);
    }
}
