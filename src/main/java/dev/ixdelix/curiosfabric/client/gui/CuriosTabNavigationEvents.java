/*
 * Tab-mode client events. The vanilla inventory tab only shows the inventory screen, so when that
 * screen opens while the curios tab's menu is still the open one, the curios menu is closed on both
 * sides, keeping the cursor stack.
 */
package dev.ixdelix.curiosfabric.client.gui;

import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabMenu;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_490;

public final class CuriosTabNavigationEvents {
    private CuriosTabNavigationEvents() {
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (screen instanceof class_490 && client.field_1724 != null && client.field_1724.field_7512 instanceof CuriosTabMenu) {
                CuriosScreenNavigator.openInventory(client);
            }
        });
    }
}
