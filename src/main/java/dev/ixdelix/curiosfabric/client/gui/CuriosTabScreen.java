/*
 * Builds and drives a paged container screen for CurioSlot entries. The constructor sizes it from
 * the menu's row count through CuriosTabLayout. Init adds previous and next page buttons, plus one
 * RenderButton for each CurioSlot whose render can be toggled. Page buttons reopen the screen on a
 * neighbouring page through CuriosScreenNavigator, while toggle buttons send CPacketToggleRender
 * to the server. Each frame draws the row-dependent background with a frame behind every curio
 * slot, then the toggle overlays, then a tooltip chosen by the isRenderButtonHovered flag that
 * method_25394 sets around the super render call.
 */
package dev.ixdelix.curiosfabric.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ixdelix.curiosfabric.client.KeyRegistry;
import dev.ixdelix.curiosfabric.common.inventory.CurioSlot;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabLayout;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabMenu;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.client.CPacketToggleRender;
import dev.ixdelix.gemini.tab.TabScreen;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

public class CuriosTabScreen extends class_465<CuriosTabMenu> implements TabScreen {
    /**
     * Filled again on every init and only read while rendering: it is used to test hover and to
     * draw the overlays.
     */
    private final List<RenderButton> renderButtons = new ArrayList<>();
    private boolean isRenderButtonHovered;

    public CuriosTabScreen(CuriosTabMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = 176;
        this.field_2779 = CuriosTabLayout.imageHeight(menu.rows());
        this.field_25270 = CuriosTabLayout.playerInventoryLabelY(menu.rows());
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // From here on, field_2800 is never below 28, and the page buttons, toggle buttons and
        // background all take their y position from it.
        if (this.field_2800 < 28) {
            this.field_2800 = 28;
        }

        int buttonY = this.field_2800 + 4;
        // Both page-button x positions depend on the pixel width of the title from method_27525,
        // so a longer title moves them.
        int previousButtonX = this.field_2776 + CuriosTabLayout.previousPageButtonX(this.field_22793.method_27525(this.field_22785));
        int nextButtonX = this.field_2776 + CuriosTabLayout.nextPageButtonX(this.field_22793.method_27525(this.field_22785));
        // The page shown is 1-based: index 0 of 3 pages renders as 1 and 3.
        class_2561 pageTooltip = class_2561.method_43469("gui.curiosfabric.page",
                this.field_2797.currentPage() + 1, this.field_2797.totalPages());

        CuriosPageButton previous = new CuriosPageButton(previousButtonX, buttonY, false, pageTooltip,
                button -> CuriosScreenNavigator.openTab(this.field_22787.field_1724, this.field_2797.currentPage() - 1));
        // With 3 pages, page 0 disables previous and enables next, and page 2 does the reverse, so
        // navigation never leaves the range 0 to totalPages - 1.
        previous.setAvailable(this.field_2797.currentPage() > 0);
        this.method_37063(previous);

        CuriosPageButton next = new CuriosPageButton(nextButtonX, buttonY, true, pageTooltip,
                button -> CuriosScreenNavigator.openTab(this.field_22787.field_1724, this.field_2797.currentPage() + 1));
        next.setAvailable(this.field_2797.currentPage() < this.field_2797.totalPages() - 1);
        this.method_37063(next);

        // Clearing first means a repeated init does not keep buttons from an earlier layout.
        this.renderButtons.clear();
        for (class_1735 slot : this.field_2797.field_7761) {
            if (!(slot instanceof CurioSlot curioSlot) || !curioSlot.canToggleRender()) {
                continue;
            }

            // Each toggle is an 8x8 button 12 pixels right of and 1 pixel above its slot, using
            // the texture region at 75,0; a slot at 80,8 gives field_2776 + 92, field_2800 + 7.
            // The click handler reads the slot's identifier and index at click time.
            RenderButton renderButton = new RenderButton(curioSlot, this.field_2776 + slot.field_7873 + 12, this.field_2800 + slot.field_7872 - 1, 8, 8, 75, 0, CuriosGuiTextures.INVENTORY,
                    button -> NetworkHandler.sendToServer(new CPacketToggleRender(curioSlot.getIdentifier(), curioSlot.getSlotIndex())));
            this.renderButtons.add(renderButton);
            this.method_37063(renderButton);
        }
    }

    @Override
    public void method_25394(@Nonnull class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Hover is worked out before the super render, so the later tooltip decision does not
        // depend on anything the super call changes.
        boolean hoveredButton = false;
        for (RenderButton renderButton : this.renderButtons) {
            if (renderButton.method_49606()) {
                hoveredButton = true;
                break;
            }
        }

        // The toggle tooltip is only shown by the explicit tooltip call after the screen has rendered
        this.isRenderButtonHovered = false;
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // Overlays are drawn after the super render so they sit on top of the slots and their
        // items.
        for (RenderButton renderButton : this.renderButtons) {
            renderButton.renderButtonOverlay(graphics, mouseX, mouseY, partialTick);
        }
        this.isRenderButtonHovered = hoveredButton;
        this.method_2380(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(@Nonnull class_332 graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.enableBlend();
        class_2960 background = CuriosGuiTextures.tabBackground(this.field_2797.rows());
        graphics.method_25302(background, this.field_2776, this.field_2800, 0, 0, this.field_2792, this.field_2779);

        // Each curio slot gets an 18x18 frame taken from u = 176, drawn one pixel up and left so
        // the 16x16 slot sits centred inside it.
        for (class_1735 slot : this.field_2797.field_7761) {
            if (slot instanceof CurioSlot) {
                graphics.method_25302(background, this.field_2776 + slot.field_7873 - 1, this.field_2800 + slot.field_7872 - 1, 176, 0, 18, 18);
            }
        }
        RenderSystem.disableBlend();
    }

    @Override
    protected void method_2385(@Nonnull class_332 graphics, @Nonnull class_1735 slot) {
        // An empty curio slot shows a CurioSlotIcons placeholder instead of the default drawing,
        // but only when field_22787 is present; filled slots and all other slots use the default
        // path.
        if (slot instanceof CurioSlot && slot.method_7677().method_7960() && this.field_22787 != null) {
            CurioSlotIcons.render(graphics, this.field_22787, slot);
        } else {
            super.method_2385(graphics, slot);
        }
    }

    @Override
    protected void method_2388(@Nonnull class_332 graphics, int mouseX, int mouseY) {
        super.method_2388(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2380(@Nonnull class_332 graphics, int mouseX, int mouseY) {
        // While a non-empty stack from method_34255 is held, no tooltip is drawn at all.
        if (!this.field_2797.method_34255().method_7960()) {
            return;
        } else if (this.isRenderButtonHovered) {
            graphics.method_51438(this.field_22793, class_2561.method_43471("gui.curiosfabric.toggle"), mouseX, mouseY);
            return;
        }

        // A curio slot under the cursor takes priority; field_2787 is used only when none matches.
        class_1735 hovered = this.findCurioSlotAt(mouseX, mouseY);
        if (hovered == null) {
            hovered = this.field_2787;
        }

        if (hovered instanceof CurioSlot curioSlot) {
            class_1799 stack = curioSlot.getSlotExtension().getDisplayStack(curioSlot.getSlotContext(), hovered.method_7677());
            if (stack.method_7960()) {
                // The tooltip flag depends on the field_1827 option, and the list is copied so
                // lines can be appended safely.
                List<class_2561> tooltip = new ArrayList<>(curioSlot.getSlotExtension().getSlotTooltip(curioSlot.getSlotContext(), this.field_22787 != null && this.field_22787.field_1690.field_1827 ? class_1836.class_1837.field_41071 : class_1836.class_1837.field_41070));
                // If the slot supplies no tooltip lines, its slot name is used instead.
                if (tooltip.isEmpty()) {
                    tooltip.add(class_2561.method_43470(curioSlot.getSlotName()));
                }
                if (!curioSlot.isActiveState()) {
                    tooltip.add(class_2561.method_43471("curiosfabric.tooltip.inactive").method_27692(class_124.field_1061));
                }
                graphics.method_51434(this.field_22793, tooltip, mouseX, mouseY);
            } else {
                // Filled slots show the display stack's item tooltip, with the inactive line added
                // in red for inactive slots.
                List<class_2561> tooltip = new ArrayList<>(class_437.method_25408(this.field_22787, stack));
                if (!curioSlot.isActiveState()) {
                    tooltip.add(class_2561.method_43471("curiosfabric.tooltip.inactive").method_27692(class_124.field_1061));
                }
                graphics.method_51437(this.field_22793, tooltip, stack.method_32347(), mouseX, mouseY);
            }
        } else {
            super.method_2380(graphics, mouseX, mouseY);
        }
    }

    /**
     * Scans the slots in order and returns the first CurioSlot whose 16x16 box contains the
     * cursor, or null if there is none.
     */
    private class_1735 findCurioSlotAt(double mouseX, double mouseY) {
        for (class_1735 slot : this.field_2797.field_7761) {
            if (slot instanceof CurioSlot && this.method_2378(slot.field_7873, slot.field_7872, 16, 16, mouseX, mouseY)) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The same key that opens this screen closes it, and the press is consumed even when there
        // is no player to close.
        if (KeyRegistry.openCurios.method_1417(keyCode, scanCode)) {
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                this.field_22787.field_1724.method_7346();
            }
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
