/*
 * The small render toggle beside a curio slot. It draws nothing in the widget pass; the screen
 * calls renderButtonOverlay after the slots, which shows the slot's current render state: the
 * texture region at u, v when rendering is on, the one right of it when off.
 */
package dev.ixdelix.curiosfabric.client.gui;

import dev.ixdelix.curiosfabric.common.inventory.CurioSlot;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class RenderButton extends class_4185 {
    private final CurioSlot slot;
    private final int u;
    private final int v;
    private final class_2960 texture;

    public RenderButton(CurioSlot slot, int x, int y, int width, int height, int u, int v, class_2960 texture, class_4185.class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43471("gui.curiosfabric.toggle"), onPress, field_40754);
        this.slot = slot;
        this.u = u;
        this.v = v;
        this.texture = texture;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void renderButtonOverlay(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int regionU = slot.getRenderStatus() ? u : u + field_22758;
        graphics.method_25302(texture, method_46426(), method_46427(), regionU, v, field_22758, field_22759);
    }
}
