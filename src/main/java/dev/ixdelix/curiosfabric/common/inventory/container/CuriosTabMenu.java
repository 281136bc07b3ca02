/*
 * Builds a menu showing one page of the player's visible curio slots above the player's 27
 * inventory slots and 9 hotbar slots. The constructor clamps the page and gets its sizes from
 * CuriosTabLayout. It adds slots in a fixed order: menu indices 0–26 are the inventory, 27–35 the
 * hotbar and 36 onward the curios. Shift-click moves rely on that split at 36.
 */
package dev.ixdelix.curiosfabric.common.inventory.container;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.common.CuriosFabricRegistry;
import dev.ixdelix.curiosfabric.common.inventory.CurioSlot;
import dev.ixdelix.curiosfabric.common.inventory.CuriosVisibleSlots;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

public class CuriosTabMenu extends class_1703 {
	private final class_1657 player;
	private final int currentPage;
	private final int totalPages;
	private final int rows;

	public CuriosTabMenu(int windowId, class_1661 playerInventory, int page) {
		super(CuriosFabricRegistry.CURIO_TAB_MENU.get(), windowId);
		this.player = playerInventory.field_7546;
		List<CuriosVisibleSlots.Entry> entries = CuriosVisibleSlots.collect(this.player);
		this.totalPages = CuriosTabLayout.pageCount(entries.size());
		// Clamps into 0..totalPages-1. With 3 pages, page 5 becomes 2 and -1 becomes 0. If
		// totalPages were 0, the upper bound is -1 and Math.max still gives 0.
		this.currentPage = Math.max(0, Math.min(page, this.totalPages - 1));
		List<CuriosVisibleSlots.Entry> pageEntries = CuriosVisibleSlots.page(entries, this.currentPage);
		this.rows = CuriosTabLayout.rows(pageEntries.size());
		int inventoryY = CuriosTabLayout.playerInventoryY(this.rows);
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// Inventory indices 9–35 form the main grid, skipping 0–8, which the hotbar loop
				// adds next. Cells are 18 pixels apart, starting at x 8.
				this.method_7621(new class_1735(playerInventory, 9 + row * 9 + column, 8 + column * 18, inventoryY + row * 18));
			}
		}
		int hotbarY = CuriosTabLayout.playerHotbarY(this.rows);
		for (int column = 0; column < 9; column++) {
			this.method_7621(new class_1735(playerInventory, column, 8 + column * 18, hotbarY));
		}
		// Curio slots are added last so they start at menu index 36. They fill a 9-wide grid from
		// y 17, so entry 10 lands at column 1, row 1, position (26, 35).
		for (int index = 0; index < pageEntries.size(); index++) {
			CuriosVisibleSlots.Entry entry = pageEntries.get(index);
			int column = index % 9;
			int row = index / 9;
			this.method_7621(new CurioSlot(this.player, entry.stacks(), entry.index(), entry.identifier(), 8 + column * 18, 17 + row * 18, entry.stacksHandler().getRenders(), entry.stacksHandler().getActiveStates(), entry.stacksHandler().canToggleRendering(), false, false));
		}
	}

	public int currentPage() {
		return this.currentPage;
	}

	public int totalPages() {
		return this.totalPages;
	}

	public int rows() {
		return this.rows;
	}

	@Nonnull
	@Override
	public class_1799 method_7601(@Nonnull class_1657 player, int index) {
		if (index < 0 || index >= this.field_7761.size()) {
			return class_1799.field_8037;
		}
		class_1735 slot = this.field_7761.get(index);
		if (!slot.method_7681()) {
			return class_1799.field_8037;
		}
		class_1799 stack = slot.method_7677();
		// The copy keeps the count from before the move. If nothing moved, the counts match and an
		// empty stack is returned; otherwise the copy is returned.
		class_1799 original = stack.method_7972();
		if (index < 36) {
			if (!this.method_7616(stack, 36, this.field_7761.size(), false)) {
				return class_1799.field_8037;
			}
		} else if (!this.method_7616(stack, 0, 36, true)) {
			return class_1799.field_8037;
		}
		if (stack.method_7960()) {
			slot.method_7673(class_1799.field_8037);
		} else {
			slot.method_7668();
		}
		if (stack.method_7947() == original.method_7947()) {
			return class_1799.field_8037;
		}
		slot.method_7667(player, stack);
		return original;
	}

	@Override
	public boolean method_7597(@Nonnull class_1657 player) {
		return player == this.player
			&& player.method_5805()
			&& CuriosApi.getCuriosInventory(player).isPresent();
	}
}
