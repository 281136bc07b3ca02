/*
 * Handles the client's curios requests on the server thread, for the player who sent them: open
 * the curios menu or its tab (keeping the stack on the cursor), go back to the inventory, turn the
 * open menu's page, toggle a slot's render or the cosmetic view, and wipe all curios in creative.
 */
package dev.ixdelix.curiosfabric.common.network.server;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosContainer;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabMenuProvider;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.client.CPacketDestroy;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenCurios;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenCuriosTab;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenVanilla;
import dev.ixdelix.curiosfabric.common.network.client.CPacketPage;
import dev.ixdelix.curiosfabric.common.network.client.CPacketToggleCosmetics;
import dev.ixdelix.curiosfabric.common.network.client.CPacketToggleRender;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncRender;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;

import java.util.List;

/**
 * Stateless singleton: each handle method takes a decoded client payload and the server player who
 * sent it, and acts only on that player's menu or curios inventory.
 */
public final class CuriosFabricServerPayloadHandler {
    /**
     * The class has no fields, so one shared instance carries no state from one packet to the
     * next.
     */
    private static final CuriosFabricServerPayloadHandler INSTANCE = new CuriosFabricServerPayloadHandler();

    public static CuriosFabricServerPayloadHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The payload's contents are never read; receiving the packet is enough to trigger the clear.
     */
    public void handleDestroyPacket(CPacketDestroy payload, class_3222 player) {
        // Returns at once unless the player is in creative, so a survival player's curios are
        // never wiped by this packet.
        if (!player.method_7337()) {
            return;
        }
        // For every slot group, both the normal and the cosmetic handler are emptied slot by slot;
        // a player with no curios inventory is left untouched because the Optional is empty.
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> inventory.getCurios().values().forEach(handler -> {
            for (IDynamicStackHandler stacks : List.of(handler.getStacks(), handler.getCosmeticStacks())) {
                for (int index = 0; index < stacks.getSlots(); index++) {
                    stacks.setStackInSlot(index, class_1799.field_8037);
                }
            }
        }));
    }

    /**
     * The anonymous factory supplies a translatable title and builds a CuriosContainer from the
     * sync id and player inventory it is given when the menu opens.
     */
    public void handleOpenCurios(CPacketOpenCurios payload, class_3222 player) {
        openKeepingCursor(player, new class_3908() {
            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("container.curiosfabric.curios");
            }

            @Override
            public class_1703 createMenu(int syncId, class_1661 inventory, class_1657 owner) {
                return new CuriosContainer(syncId, inventory);
            }
        });
    }

    public void handleOpenCuriosTab(CPacketOpenCuriosTab payload, class_3222 player) {
        // The page number comes from the payload as it is; it is not range-checked here.
        openKeepingCursor(player, new CuriosTabMenuProvider(payload.page()));
    }

    public void handleOpenVanilla(CPacketOpenVanilla payload, class_3222 player) {
        // This follows the same cursor steps as openKeepingCursor, but closes the current menu
        // instead of opening one, so the stack ends up on the cursor of the menu that is current
        // after the close.
        class_1799 carried = player.field_7512.method_34255();
        // The cursor is emptied before the close so the carried stack is no longer held by the
        // menu being closed; giveCursor then puts it back on the menu that replaces it.
        player.field_7512.method_34254(class_1799.field_8037);
        player.method_7346();
        giveCursor(player, carried);
    }

    /** Opens the menu with the stack that was on the old menu's cursor on the new one's. */
    private static void openKeepingCursor(class_3222 player, class_3908 factory) {
        // The stack must be read and cleared on the old menu before opening, because afterwards
        // the same field refers to the new menu.
        class_1799 carried = player.field_7512.method_34255();
        player.field_7512.method_34254(class_1799.field_8037);
        // After this call the player's current menu is the new one, which is why giveCursor reads
        // the field again instead of keeping a reference to the old menu.
        player.method_17355(factory);
        giveCursor(player, carried);
    }

    /**
     * An empty stack sends nothing. A non-empty stack goes on the current menu's cursor, and
     * SPacketGrabbedItem lets the client show the same stack on its cursor.
     */
    private static void giveCursor(class_3222 player, class_1799 carried) {
        if (!carried.method_7960()) {
            player.field_7512.method_34254(carried);
            NetworkHandler.sendToPlayer(player, new SPacketGrabbedItem(carried));
        }
    }

    public void handlePage(CPacketPage payload, class_3222 player) {
        // Acts only when the open menu is a CuriosContainer whose sync id matches the payload's
        // window id, so a late packet meant for a menu that is already closed changes nothing.
        if (player.field_7512 instanceof CuriosContainer container && container.field_7763 == payload.windowId()) {
            if (payload.next()) {
                container.nextPage();
            } else {
                container.prevPage();
            }
            // The reply carries whatever page the container ended on, so the client follows the
            // server even when nextPage or prevPage leaves the page unchanged.
            NetworkHandler.sendToPlayer(player, new SPacketPage(container.field_7763, container.currentPage));
        }
    }

    public void handleToggleRender(CPacketToggleRender payload, class_3222 player) {
        // Both lookups must succeed: with no curios inventory, or no slot group under the
        // payload's identifier, nothing happens.
        CuriosApi.getCuriosInventory(player).flatMap(inventory -> inventory.getStacksHandler(payload.identifier())).ifPresent(handler -> {
            List<Boolean> renders = handler.getRenders();
            // An index outside the renders list is ignored; with 3 entries, only indices 0 to 2
            // are toggled.
            if (payload.index() >= 0 && payload.index() < renders.size()) {
                // The stored flag is inverted rather than taken from the client; for example, true
                // becomes false, and that new value is what gets synced.
                boolean value = !renders.get(payload.index());
                renders.set(payload.index(), value);
                // Sent to every player tracking this player and to the player itself, so each
                // client that shows the entity updates the same slot's render flag.
                NetworkHandler.sendToTrackingAndSelf(player, new SPacketSyncRender(player.method_5628(), payload.identifier(), payload.index(), value));
            }
        });
    }

    public void handleToggleCosmetics(CPacketToggleCosmetics payload, class_3222 player) {
        // This uses the same window-id guard as handlePage, but sends no reply packet here.
        if (player.field_7512 instanceof CuriosContainer container && container.field_7763 == payload.windowId()) {
            container.toggleCosmetics();
        }
    }
}
