/*
 * Opens CuriosTabMenu at a fixed page, with the translation key menu.tabs.curios as its title.
 * Negative pages are clamped to 0 both in the opening data sent to the client and in the
 * server-side menu, so both sides start from the same page.
 */
package dev.ixdelix.curiosfabric.common.inventory.container;

import javax.annotation.Nonnull;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public record CuriosTabMenuProvider(int page) implements ExtendedScreenHandlerFactory<Integer> {
	@Override
	@Nonnull
	public class_2561 method_5476() {
		return class_2561.method_43471("menu.tabs.curios");
	}

	@Override
	public Integer getScreenOpeningData(class_3222 player) {
		return Math.max(0, this.page);
	}

	@Nonnull
	@Override
	public class_1703 createMenu(int windowId, @Nonnull class_1661 inventory, @Nonnull class_1657 player) {
		return new CuriosTabMenu(windowId, inventory, Math.max(0, this.page));
	}
}
