/*
 * The main curios menu: the player's inventory (menu indexes 0-35: main 9-35, then the hotbar),
 * then one page of the player's visible curio slots in columns left of it. A page holds up to
 * max_slots_per_page slots in at least minimum_columns columns of at most 8; grid lists the slots
 * of each column. With the cosmetic view on, the groups that have cosmetic stacks show those
 * instead. A shift-click moves a stack from the inventory into the first curio slot that takes it,
 * turning to another page when only that one has room, and from a curio slot back into the
 * inventory.
 */
package dev.ixdelix.curiosfabric.common.inventory.container;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.curiosfabric.common.CuriosFabricRegistry;
import dev.ixdelix.curiosfabric.common.inventory.CosmeticCurioSlot;
import dev.ixdelix.curiosfabric.common.inventory.CurioSlot;
import dev.ixdelix.curiosfabric.common.inventory.CuriosVisibleSlots;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.server.SPacketQuickMove;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import java.util.ArrayList;
import java.util.List;

public class CuriosContainer extends class_1703 {
    private static final int MAX_ROWS = 8;

    private final class_1657 player;
    /**
     * Holds the number of slots in each column of the current page, in column order; rebuilt by
     * each setPage.
     */
    public List<Integer> grid = new ArrayList<>();
    public boolean hasCosmetics;
    public boolean isViewingCosmetics;
    public int currentPage;
    public int totalPages = 1;

    public CuriosContainer(int syncId, class_1661 playerInventory) {
        super(CuriosFabricRegistry.CURIO_MENU.get(), syncId);
        this.player = playerInventory.field_7546;
        // Main inventory rows first, then the hotbar, so menu indexes 27-35 are the hotbar and
        // everything from 36 on is curio slots; setPage and the shift-click both rely on that
        // boundary.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                method_7621(new class_1735(playerInventory, 9 + row * 9 + column, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            method_7621(new class_1735(playerInventory, column, 8 + column * 18, 142));
        }
        // Must run after the 36 inventory slots exist, because setPage keeps exactly the first 36
        // and rebuilds the rest.
        setPage(0);
    }

    private static int perPage() {
        // Falls back to 24 slots per page and one column while the server config is not loaded.
        return CuriosFabricConfig.SERVER == null ? 24 : CuriosFabricConfig.SERVER.value().maxSlotsPerPage;
    }

    private static int minimumColumns() {
        return CuriosFabricConfig.SERVER == null ? 1 : CuriosFabricConfig.SERVER.value().minimumColumns;
    }

    /** Shows that page (clamped), rebuilding the curio slots. */
    public void setPage(int page) {
        List<CuriosVisibleSlots.Entry> entries = CuriosVisibleSlots.collect(player);
        int perPage = perPage();
        // Rounds up, with at least one page: 30 entries at 24 per page give 2 pages, 0 entries
        // give 1.
        totalPages = Math.max(1, (entries.size() + perPage - 1) / perPage);
        // Clamps the request, so page -1 becomes 0 and a page past the end becomes the last one.
        currentPage = Math.max(0, Math.min(page, totalPages - 1));
        // For page 1 of 30 entries at 24 per page this is entries 24 to 29.
        List<CuriosVisibleSlots.Entry> onPage = entries.subList(Math.min(entries.size(), currentPage * perPage),
                Math.min(entries.size(), (currentPage + 1) * perPage));
        // Drops the previous page's curio slots so their menu indexes can be reused from 36.
        field_7761.subList(36, field_7761.size()).clear();
        // Enough columns that none exceeds 8 rows, and at least the minimum; rows then spread the
        // slots evenly and usedColumns counts the columns actually filled. Example: 5 slots with a
        // minimum of 4 columns give columns 4, rows 2, usedColumns 3.
        int columns = Math.max(minimumColumns(), (onPage.size() + MAX_ROWS - 1) / MAX_ROWS);
        int rows = onPage.isEmpty() ? 0 : (onPage.size() + columns - 1) / columns;
        int usedColumns = onPage.isEmpty() ? 0 : (onPage.size() + rows - 1) / rows;
        grid = new ArrayList<>();
        hasCosmetics = false;
        for (int index = 0; index < onPage.size(); index++) {
            // Fills column by column: with 2 rows, index 3 lands in column 1, row 1.
            int column = index / Math.max(1, rows);
            int row = index % Math.max(1, rows);
            // The first row of each column opens a new count in grid, which the next line then
            // bumps.
            if (row == 0) {
                grid.add(0);
            }
            grid.set(column, grid.get(column) + 1);
            CuriosVisibleSlots.Entry entry = onPage.get(index);
            // A group counts as cosmetic only if it has a cosmetic stack at this index and its
            // slot type, looked up on this menu's side, allows cosmetics.
            boolean hasCosmetic = entry.stacksHandler().getCosmeticStacks().getSlots() > entry.index()
                    && CuriosApi.getSlot(entry.identifier(), player.method_37908().method_8608()).map(slot -> slot.hasCosmetic()).orElse(false);
            hasCosmetics |= hasCosmetic;
            // Columns grow leftwards and end next to the inventory: with 3 used columns, column 0
            // sits at x -53 and column 2 at x -17.
            int x = -18 * (usedColumns - column) + 1;
            int y = 8 + row * 18;
            // In cosmetic view the groups with cosmetics show their cosmetic stacks; all others,
            // and every group outside that view, show the regular stacks, with the cosmetic toggle
            // shown where a cosmetic exists.
            method_7621(isViewingCosmetics && hasCosmetic
                    ? new CosmeticCurioSlot(player, entry.stacksHandler().getCosmeticStacks(), entry.index(), entry.identifier(), x, y)
                    : new CurioSlot(player, entry.stacks(), entry.index(), entry.identifier(), x, y, entry.stacksHandler().getRenders(),
                            entry.stacksHandler().getActiveStates(), entry.stacksHandler().canToggleRendering(), false, hasCosmetic));
        }
    }

    public void nextPage() {
        setPage(currentPage + 1);
    }

    public void prevPage() {
        setPage(currentPage - 1);
    }

    public void toggleCosmetics() {
        isViewingCosmetics = !isViewingCosmetics;
        // Rebuilds the same page so the slots switch between regular and cosmetic stacks.
        setPage(currentPage);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        // Out-of-range indexes and slots without a stack move nothing.
        if (index < 0 || index >= field_7761.size() || !field_7761.get(index).method_7681()) {
            return class_1799.field_8037;
        }
        class_1735 slot = field_7761.get(index);
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();
        // From a curio slot the item must be allowed off, then goes into the inventory starting
        // from its last index, so the hotbar fills first; insertion shrinks the stack in place.
        if (index >= 36) {
            if (!slot.method_7674(player) || !method_7616(stack, 0, 36, true)) {
                return class_1799.field_8037;
            }
        } else if (!method_7616(stack, 36, field_7761.size(), false)) {
            int page = currentPage;
            // Tries each other page in turn and stops at the first that takes anything, leaving
            // the menu on that page; the inventory slot held in slot stays valid because setPage
            // keeps indexes 0-35.
            for (int other = 0; other < totalPages && stack.method_7947() == original.method_7947(); other++) {
                if (other != page) {
                    setPage(other);
                    method_7616(stack, 36, field_7761.size(), false);
                }
            }
            // Nothing moved on any page: go back to the page the player was on.
            if (stack.method_7947() == original.method_7947()) {
                setPage(page);
                return class_1799.field_8037;
            }
            // The server tells the client which page the menu ended on, so both sides build the
            // same curio slots.
            if (player instanceof class_3222 serverPlayer) {
                NetworkHandler.sendToPlayer(serverPlayer, new SPacketQuickMove(field_7763, currentPage));
            }
        }
        // Writes back what is left, or an empty stack when everything moved.
        slot.method_7673(stack.method_7960() ? class_1799.field_8037 : stack);
        slot.method_7667(player, stack);
        return original;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The menu stays valid as long as the player is alive.
        return player.method_5805();
    }
}
