/*
 * Applies the server's curios packets on the client thread: slot types and icons, an entity's
 * inventory, stacks, size modifiers (laying the player's open curios menu out again), render and
 * active flags, break effects, and the open menu's page and cursor. Only the client loads it.
 */
package dev.ixdelix.curiosfabric.common.network.client;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.client.gui.CuriosScreenNavigator;
import dev.ixdelix.curiosfabric.common.capability.CurioInventory;
import dev.ixdelix.curiosfabric.common.capability.CurioStacksHandler;
import dev.ixdelix.curiosfabric.common.capability.DynamicStackHandler;
import dev.ixdelix.curiosfabric.common.data.CuriosEntityManager;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosContainer;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabMenu;
import dev.ixdelix.curiosfabric.common.network.server.SPacketBreak;
import dev.ixdelix.curiosfabric.common.network.server.SPacketGrabbedItem;
import dev.ixdelix.curiosfabric.common.network.server.SPacketPage;
import dev.ixdelix.curiosfabric.common.network.server.SPacketQuickMove;
import dev.ixdelix.curiosfabric.common.network.server.SPacketSetIcons;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncActiveState;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncCurios;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncData;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncModifiers;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncRender;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncStack;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_746;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * Each handler finds its target by entity id in the client world; when the world, entity,
 * inventory, slot group or menu is missing, the packet is ignored.
 */
public final class CuriosFabricClientPackets {
    private CuriosFabricClientPackets() {
    }

    private static Optional<ICuriosItemHandler> inventory(int entityId) {
        class_310 client = class_310.method_1551();
        class_1297 entity = client.field_1687 == null ? null : client.field_1687.method_8469(entityId);
        // Only living entities can carry a curios inventory, so any other entity yields empty.
        return entity instanceof class_1309 living ? CuriosApi.getCuriosInventory(living) : Optional.empty();
    }

    private static void group(int entityId, String id, Consumer<ICurioStacksHandler> action) {
        inventory(entityId).flatMap(inventory -> inventory.getStacksHandler(id)).ifPresent(action);
    }

    private static void onMenu(int windowId, Consumer<CuriosContainer> action) {
        class_310 client = class_310.method_1551();
        // The open menu must be the curios menu with the packet's window id, so packets for a menu
        // already closed or replaced do nothing.
        if (client.field_1724 != null && client.field_1724.field_7512 instanceof CuriosContainer container && container.field_7763 == windowId) {
            action.accept(container);
        }
    }

    public static void handle(SPacketSyncData packet) {
        // Both managers are replaced wholesale; entity lookups resolve their ids through the
        // CLIENT slot manager when asked, so the two stay consistent.
        CuriosSlotManager.CLIENT.setDataSlots(packet.slots());
        CuriosEntityManager.CLIENT.setDataSlots(packet.entities());
        CompatibilityRuntime.refreshClient("client_sync", true);
    }

    public static void handle(SPacketSyncCurios packet) {
        // Replaces the whole inventory from the server's NBT; the cast assumes the client
        // inventory is a CurioInventory.
        inventory(packet.entityId()).ifPresent(inventory -> ((CurioInventory) inventory).readFromNbt(packet.data()));
    }

    public static void handle(SPacketSyncStack packet) {
        group(packet.entityId(), packet.curioId(), handler -> {
            var stacks = packet.cosmetic() ? handler.getCosmeticStacks() : handler.getStacks();
            // The server may send a stack for an index the client group does not have yet; such
            // stacks go to hold, and the modifiers handler below calls releaseHeld once the new
            // sizes are read.
            if (packet.slotId() < stacks.getSlots()) {
                stacks.setStackInSlot(packet.slotId(), packet.stack());
                // The curio only reads its sync data when the server sent some; the context always
                // marks the slot as rendered.
                if (!packet.syncData().method_33133()) {
                    CuriosApi.getCurioItem(packet.stack()).ifPresent(item -> item.readSyncData(
                            new SlotContext(packet.curioId(), inventory(packet.entityId()).get().getWearer(), packet.slotId(), packet.cosmetic(), true),
                            packet.syncData(), packet.stack()));
                }
            } else {
                ((DynamicStackHandler) stacks).hold(packet.slotId(), packet.stack());
            }
        });
    }

    public static void handle(SPacketSyncModifiers packet) {
        // One entry per slot group id, each a list of compound tags (NBT type 10) with that
        // group's modifiers.
        for (String id : packet.modifiers().method_10541()) {
            group(packet.entityId(), id, handler -> {
                ((CurioStacksHandler) handler).readModifiers(packet.modifiers().method_10554(id, 10), true);
                ((CurioStacksHandler) handler).releaseHeld(new ArrayList<>());
            });
        }
        class_746 player = class_310.method_1551().field_1724;
        // Only a change to the local player's own slots can alter an open menu: the curios menu is
        // laid out again on its current page, the tab menu is reopened on its page.
        if (player != null && player.method_5628() == packet.entityId()) {
            if (player.field_7512 instanceof CuriosContainer container) {
                container.setPage(container.currentPage);
            } else if (player.field_7512 instanceof CuriosTabMenu tab) {
                CuriosScreenNavigator.openTab(player, tab.currentPage());
            }
        }
    }

    public static void handle(SPacketSyncRender packet) {
        group(packet.entityId(), packet.curioId(), handler -> set(handler.getRenders(), packet.slotId(), packet.value()));
    }

    public static void handle(SPacketSyncActiveState packet) {
        group(packet.entityId(), packet.curioId(), handler -> set(handler.getActiveStates(), packet.slotId(), packet.value()));
    }

    private static void set(List<Boolean> flags, int index, boolean value) {
        // Out-of-range indexes are dropped: with two flags, index 2 changes nothing.
        if (index >= 0 && index < flags.size()) {
            flags.set(index, value);
        }
    }

    public static void handle(SPacketBreak packet) {
        group(packet.entityId(), packet.curioId(), handler -> {
            // The break effect always reads the regular stacks, never the cosmetic ones, matching
            // the context's cosmetic flag of false.
            var stack = handler.getStacks().getStackInSlot(packet.slotId());
            CuriosApi.getCurioItem(stack).ifPresent(item -> item.curioBreak(
                    new SlotContext(packet.curioId(), inventory(packet.entityId()).get().getWearer(), packet.slotId(), false, true), stack));
        });
    }

    public static void handle(SPacketPage packet) {
        onMenu(packet.windowId(), container -> container.setPage(packet.page()));
    }

    public static void handle(SPacketQuickMove packet) {
        // Follows the page turn that a shift-click made on the server, keeping the client's curio
        // slots in step.
        onMenu(packet.windowId(), container -> container.setPage(packet.moveToPage()));
    }

    public static void handle(SPacketSetIcons packet) {
        if (CuriosApi.getIconHelper() != null) {
            // Cleared first, so icons the server no longer sends disappear.
            CuriosApi.getIconHelper().clearIcons();
            packet.icons().forEach(CuriosApi.getIconHelper()::addIcon);
        }
    }

    public static void handle(SPacketGrabbedItem packet) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null) {
            // Sets the cursor stack of whichever menu the player has open.
            client.field_1724.field_7512.method_34254(packet.stack());
        }
    }
}
