/*
 * The screen of the main curios menu: the player's inventory with a panel of curio slots on its
 * left (panelWidth wide, one column per grid entry). Above the panel sit the page buttons, when
 * there are several pages, and the cosmetics toggle, when a shown group has cosmetic slots; each
 * toggleable slot has a render toggle. Page and render clicks go to the server, which answers with
 * the new page or render state; the cosmetics toggle switches both sides' menus at once. The
 * widgets are laid out again whenever the menu's page or view changes. The curios key goes back to
 * the vanilla inventory.
 */
package dev.ixdelix.curiosfabric.client.gui;

import dev.ixdelix.curiosfabric.client.KeyRegistry;
import dev.ixdelix.curiosfabric.common.inventory.CurioSlot;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosContainer;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.client.CPacketPage;
import dev.ixdelix.curiosfabric.common.network.client.CPacketToggleCosmetics;
import dev.ixdelix.curiosfabric.common.network.client.CPacketToggleRender;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3545;
import net.minecraft.class_4185;
import net.minecraft.class_465;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshots of the menu taken at each layout (shownPage, shownCosmetics, shownSlots) let the tick
 * notice changes that server packets make to the menu, and lay the widgets out again.
 */
public class CuriosScreen extends class_465<CuriosContainer> {
    /**
     * Drawn under the whole screen so the player-inventory part looks like the vanilla inventory,
     * while the curio panel is drawn from the curios texture.
     */
    private static final class_2960 VANILLA_INVENTORY = class_2960.method_60655("minecraft", "textures/gui/container/inventory.png");

    /**
     * Set on each layout; 0 when the grid is empty, so nothing is drawn left of the inventory.
     */
    public int panelWidth;
    /**
     * Kept so the overlay pass and the toggle tooltip can reach the toggles. It is refilled on
     * each layout, so toggles of slots gone after a page change are dropped.
     */
    private final List<RenderButton> renderButtons = new ArrayList<>();
    /**
     * Menu state at the last layout, compared against the menu on every tick.
     */
    private int shownPage;
    private boolean shownCosmetics;
    private int shownSlots;

    public CuriosScreen(CuriosContainer menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    /** The curios button's place on the inventory screens, relative to their top left corner. */
    public static class_3545<Integer, Integer> getButtonOffset(boolean creative) {
        return creative ? new class_3545<>(97, -28) : new class_3545<>(68, -13);
    }

    @Override
    protected void method_25426() {
        // Super runs first because it sets the screen's left and top edges, which every position
        // below is computed from.
        super.method_25426();
        CuriosContainer menu = this.field_2797;
        // Snapshot taken before the widgets are built, so only a later change to the menu triggers
        // another rebuild.
        shownPage = menu.currentPage;
        shownCosmetics = menu.isViewingCosmetics;
        shownSlots = menu.field_7761.size();
        // Each grid entry is one 18-pixel column, plus 7 pixels of border. For example, 3 entries
        // give 3 * 18 + 7 = 61, so the previous-page button starts 60 pixels left of the
        // inventory.
        panelWidth = menu.grid.isEmpty() ? 0 : menu.grid.size() * 18 + 7;

        // Both buttons sit 12 pixels above the screen: one at the panel's left edge, one just left
        // of the inventory.
        if (menu.totalPages > 1) {
            // The page is passed 1-based, so page 0 of 3 is shown as 1 and 3.
            class_2561 tooltip = class_2561.method_43469("gui.curiosfabric.page", menu.currentPage + 1, menu.totalPages);
            CuriosPageButton previous = new CuriosPageButton(field_2776 - panelWidth + 1, field_2800 - 12, false, tooltip,
                    button -> NetworkHandler.sendToServer(new CPacketPage(menu.field_7763, false)));
            // Disabled on the first page; the next button is disabled on the last page, where
            // currentPage == totalPages - 1.
            previous.setAvailable(menu.currentPage > 0);
            method_37063(previous);
            CuriosPageButton next = new CuriosPageButton(field_2776 - 13, field_2800 - 12, true, tooltip,
                    button -> NetworkHandler.sendToServer(new CPacketPage(menu.field_7763, true)));
            next.setAvailable(menu.currentPage < menu.totalPages - 1);
            method_37063(next);
        }
        if (menu.hasCosmetics) {
            method_37063(new class_4185(field_2776 - 28, field_2800 - 34, 24, 20, class_2561.method_43471("curiosfabric.cosmetic"), button -> {
                // The server is told and the local menu flips at once. The immediate rebuild also
                // refreshes shownCosmetics, so the next tick does not rebuild a second time.
                NetworkHandler.sendToServer(new CPacketToggleCosmetics(menu.field_7763));
                menu.toggleCosmetics();
                method_41843();
            }, supplier -> supplier.get()) {
            });
        }
        // Cleared because the rebuild runs this method again on the same screen instance.
        renderButtons.clear();
        for (class_1735 slot : menu.field_7761) {
            if (slot instanceof CurioSlot curioSlot && curioSlot.canToggleRender()) {
                // The 8 by 8 toggle sits 11 pixels right of and 3 pixels above the slot's
                // position, over its top right corner. Its on state reads u 75 and its off state u
                // 75 + 8 = 83.
                RenderButton toggle = new RenderButton(curioSlot, field_2776 + slot.field_7873 + 11, field_2800 + slot.field_7872 - 3, 8, 8, 75, 0,
                        CuriosGuiTextures.INVENTORY, button -> NetworkHandler.sendToServer(new CPacketToggleRender(curioSlot.getIdentifier(), curioSlot.getSlotIndex())));
                renderButtons.add(toggle);
                method_37063(toggle);
            }
        }
    }

    @Override
    public void method_25393() {
        super.method_25393();
        CuriosContainer menu = this.field_2797;
        // Slot count is compared too, because a server-side resize can change the slots without
        // changing the page or the view.
        if (menu.currentPage != shownPage || menu.isViewingCosmetics != shownCosmetics || menu.field_7761.size() != shownSlots) {
            method_41843();
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        // The toggles draw only here, after super has drawn the slots, so their state icons sit on
        // top of the slot contents.
        for (RenderButton toggle : renderButtons) {
            toggle.renderButtonOverlay(graphics, mouseX, mouseY, partialTick);
        }
        method_2380(graphics, mouseX, mouseY);
    }

    @Override
    protected void method_2389(class_332 graphics, float partialTick, int mouseX, int mouseY) {
        // Vanilla inventory art at the screen's own corner and size.
        graphics.method_25302(VANILLA_INVENTORY, field_2776, field_2800, 0, 0, field_2792, field_2779);
        if (!this.field_2797.grid.isEmpty()) {
            // Panel height follows the first grid entry: 18 pixels per unit plus 14. For example,
            // an entry of 4 gives 4 * 18 + 14 = 86.
            graphics.method_25302(CuriosGuiTextures.INVENTORY, field_2776 - panelWidth, field_2800, 0, 0, panelWidth, this.field_2797.grid.getFirst() * 18 + 14);
        }
        for (class_1735 slot : this.field_2797.field_7761) {
            if (slot instanceof CurioSlot) {
                // Each curio slot gets an 18 by 18 frame, taken from v 166 of the curios texture,
                // one pixel up and left of the slot's item position.
                graphics.method_25302(CuriosGuiTextures.INVENTORY, field_2776 + slot.field_7873 - 1, field_2800 + slot.field_7872 - 1, 0, 166, 18, 18);
            }
        }
    }

    @Override
    protected void method_2385(class_332 graphics, class_1735 slot) {
        // Normal drawing is used for non-curio slots, for slots where method_7681 holds, and when
        // CurioSlotIcons.render reports that it drew nothing.
        if (!(slot instanceof CurioSlot) || slot.method_7681() || !CurioSlotIcons.render(graphics, field_22787, slot)) {
            super.method_2385(graphics, slot);
        }
    }

    @Override
    protected void method_2380(class_332 graphics, int mouseX, int mouseY) {
        // No tooltips at all while a stack is on the cursor.
        if (!this.field_2797.method_34255().method_7960()) {
            return;
        }
        // A hovered toggle takes precedence over the slot under it, since the toggle lies over the
        // slot's corner.
        if (renderButtons.stream().anyMatch(RenderButton::method_49606)) {
            graphics.method_51438(field_22793, class_2561.method_43471("gui.curiosfabric.toggle"), mouseX, mouseY);
        } else if (field_2787 instanceof CurioSlot curioSlot && !curioSlot.method_7681()) {
            // Curio slots show their slot name, with an extra formatted line when the slot is
            // inactive.
            List<class_2561> tooltip = new ArrayList<>(List.of(class_2561.method_43470(curioSlot.getSlotName())));
            if (!curioSlot.isActiveState()) {
                tooltip.add(class_2561.method_43471("curiosfabric.tooltip.inactive").method_27692(class_124.field_1061));
            }
            graphics.method_51434(field_22793, tooltip, mouseX, mouseY);
        } else {
            super.method_2380(graphics, mouseX, mouseY);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The curios key returns to the vanilla inventory with the cursor stack, and the press is
        // consumed so no other key handling sees it.
        if (KeyRegistry.openCurios.method_1417(keyCode, scanCode)) {
            CuriosScreenNavigator.openInventory(field_22787);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
}
