/*
 * Previous or next page button, 10 by 11 pixels, that draws itself from CuriosGuiTextures and
 * shows its tooltip while hovered. Callers switch it between usable and disabled through
 * setAvailable.
 */
package dev.ixdelix.curiosfabric.client.gui;

import javax.annotation.Nonnull;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public final class CuriosPageButton extends class_4185 {
    private final boolean next;
    private final class_2561 pageTooltip;
    /**
     * Starts false, so the button draws its disabled image until setAvailable(true) is called.
     */
    private boolean available;

    public CuriosPageButton(int x, int y, boolean next, class_2561 pageTooltip, class_4185.class_4241 onPress) {
        super(x, y, 10, 11, class_2561.method_43470(next ? ">" : "<"), onPress, class_4185.field_40754);
        this.next = next;
        this.pageTooltip = pageTooltip;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        // Sets the inherited field_22763 flag along with the texture state, so both always change
        // together.
        this.field_22763 = available;
    }

    @Override
    protected void method_48579(@Nonnull class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // The texture is stretched to the button's width and height.
        graphics.method_25290(
                CuriosGuiTextures.pageButton(next, method_25367(), available),
                method_46426(), method_46427(), 0.0f, 0.0f,
                field_22758, field_22759, field_22758, field_22759
        );

        // Draws the supplied tooltip at the cursor using the client's font.
        if (method_49606()) {
            graphics.method_51438(class_310.method_1551().field_1772, pageTooltip, mouseX, mouseY);
        }
    }
}
