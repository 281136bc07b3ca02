/*
 * Moves between the curios screens and the vanilla inventory. openTab asks the server for a page
 * of the curios tab (the server clamps it). openInventory goes back to the vanilla inventory
 * keeping the cursor stack: the server closes its curios menu and hands the stack back, while the
 * client returns to the player's own menu and shows the inventory screen.
 */
package dev.ixdelix.curiosfabric.client.gui;

import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenCuriosTab;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenVanilla;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_490;
import net.minecraft.class_746;

public final class CuriosScreenNavigator {
    private CuriosScreenNavigator() {
    }

    public static void openTab(class_1657 player, int page) {
        if (player != null) {
            NetworkHandler.sendToServer(new CPacketOpenCuriosTab(page));
        }
    }

    public static void openInventory(class_310 client) {
        class_746 player = client.field_1724;
        class_1799 carried = player.field_7512.method_34255();
        NetworkHandler.sendToServer(new CPacketOpenVanilla(carried));
        player.field_7512.method_34254(class_1799.field_8037);
        player.field_7512 = player.field_7498;
        player.field_7512.method_34254(carried);
        if (!(client.field_1755 instanceof class_490)) {
            client.method_1507(new class_490(player));
        }
    }
}
