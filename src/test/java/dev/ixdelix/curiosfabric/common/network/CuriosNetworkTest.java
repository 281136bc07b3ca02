/*
 * The packets, through the launcher's client and server: each request really encoded, decoded
 * and handled, and its result read on the other side; the server's packets' codecs; the paging
 * rules of the curios menu, which follows slot-size changes.
 */
package dev.ixdelix.curiosfabric.common.network;

import com.google.common.collect.ImmutableMultimap;
import dev.ixdelix.curiosfabric.TestGame;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.curiosfabric.common.inventory.CurioSlot;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosContainer;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabMenu;
import dev.ixdelix.curiosfabric.common.network.client.*;
import dev.ixdelix.curiosfabric.common.network.server.*;
import dev.ixdelix.curiosfabric.common.network.server.sync.*;
import net.fabricmc.loader.launch.GameLauncher;
import net.minecraft.class_1299;
import net.minecraft.class_1322;
import net.minecraft.class_1713;
import net.minecraft.class_1723;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static dev.ixdelix.curiosfabric.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

class CuriosNetworkTest {
    /**
     * All tests share this one game, so whatever one test leaves behind is what the next sees;
     * that is why tests reset page size, cursor and stacks at their ends.
     */
    private static GameLauncher game;

    @BeforeAll
    static void start() {
        game = TestGame.start("", Map.of());
        game.tick(1);
    }

    private static void send(Object packet) {
        // The send must report success; the two ticks then let the server handle it and send its
        // replies to the client.
        assertTrue(NetworkHandler.sendToServer(packet));
        game.tick(2);
    }

    private static <T> T roundTrip(class_9139<class_9129, T> codec, T value) {
        // Encodes into a fresh buffer and decodes from a new buffer over only the written bytes,
        // so decode reads nothing that encode did not write.
        class_9129 out = new class_9129();
        codec.encode(out, value);
        return codec.decode(new class_9129(out.toByteArray()));
    }

    @Test
    void joiningSyncsSlotsAndStacksReachTheClient() {
        // The two slot maps that getSlots returns for its false and true arguments hold the same
        // slot ids.
        assertEquals(CuriosApi.getSlots(false).keySet(), CuriosApi.getSlots(true).keySet());
        CuriosApi.getCuriosInventory(game.player).orElseThrow().getStacksHandler("ring").orElseThrow().getStacks().setStackInSlot(0, stack(GOLD_RING));
        // A ring set only on the server is equipped on the client two ticks later.
        game.tick(2);
        assertTrue(CuriosApi.getCuriosInventory(game.client.field_1724).orElseThrow().isEquipped(GOLD_RING));
    }

    @Test
    void openingKeepsTheCursorAndPagesTurnOnBothSides() {
        // Pages of 4 split the five curio slots into pages of 4 and 1, so totalPages is 2 and the
        // first page's grid is [4].
        CuriosFabricConfig.SERVER.value().maxSlotsPerPage = 4;
        // Stone is put on the server's cursor before opening, to show that opening carries the
        // cursor into the new menu on both sides.
        game.player.field_7512.method_34254(stack(STONE));
        send(new CPacketOpenCurios(class_1799.field_8037));
        CuriosContainer server = (CuriosContainer) game.player.field_7512;
        CuriosContainer client = (CuriosContainer) game.client.field_1724.field_7512;
        assertEquals(STONE, server.method_34255().method_7909());
        assertEquals(STONE, client.method_34255().method_7909());
        assertEquals(2, server.totalPages);
        assertEquals(List.of(4), server.grid);

        // The packet carries the server menu's id, and true turns one page forward.
        send(new CPacketPage(server.field_7763, true));
        assertEquals(1, server.currentPage);
        assertEquals(1, client.currentPage);
        assertEquals(List.of(1), server.grid, "the last page holds the rest");
        // Already on the last page, a further forward turn leaves the page at 1.
        send(new CPacketPage(server.field_7763, true));
        assertEquals(1, server.currentPage, "no page after the last");

        // Going back to the plain inventory keeps the stone on the client's cursor too; the cursor
        // and page size are reset afterwards.
        send(new CPacketOpenVanilla(class_1799.field_8037));
        assertInstanceOf(class_1723.class, game.player.field_7512);
        assertEquals(STONE, game.client.field_1724.field_7512.method_34255().method_7909());
        game.player.field_7512.method_34254(class_1799.field_8037);
        CuriosFabricConfig.SERVER.value().maxSlotsPerPage = 24;
    }

    @Test
    void anOpenMenuFollowsSlotSizeChangesOnBothSides() {
        send(new CPacketOpenCurios(class_1799.field_8037));
        CuriosContainer server = (CuriosContainer) game.player.field_7512;
        CuriosContainer client = (CuriosContainer) game.client.field_1724.field_7512;
        // The size of the whole menu; equipping the amulet makes it one slot larger on both sides.
        int slots = server.field_7761.size();
        var curios = CuriosApi.getCuriosInventory(game.player).orElseThrow();
        curios.getStacksHandler("necklace").orElseThrow().getStacks().setStackInSlot(0, stack(AMULET));
        game.tick(2);
        assertEquals(List.of(slots + 1, slots + 1), List.of(server.field_7761.size(), client.field_7761.size()));
        var ring = curios.getStacksHandler("ring").orElseThrow().getStacks();
        // The highest ring index at this size, where a ring is placed that must stay put through a
        // further size change.
        int given = ring.getSlots() - 1;
        ring.setStackInSlot(given, stack(GOLD_RING));
        game.tick(1);
        // A permanent modifier adds one ring slot while the ring is already placed, so the client
        // resizes a group that holds a stack.
        var more = ImmutableMultimap.of("ring", new class_1322(class_2960.method_60655("test", "more"), 1, class_1322.class_1323.field_6328));
        curios.addPermanentSlotModifiers(more);
        game.tick(1);
        assertEquals(GOLD_RING, CuriosApi.getCuriosInventory(game.client.field_1724).orElseThrow().getStacksHandler("ring").orElseThrow()
                .getStacks().getStackInSlot(given).method_7909(), "a further size change keeps the stack in the item-given slot on the client");
        curios.removeSlotModifiers(more);
        ring.setStackInSlot(given, class_1799.field_8037);
        curios.getStacksHandler("necklace").orElseThrow().getStacks().setStackInSlot(0, class_1799.field_8037);
        game.tick(2);
        // With the modifier and both items gone, both menus are back to their first size.
        assertEquals(List.of(slots, slots), List.of(server.field_7761.size(), client.field_7761.size()));

        // The reduce keeps the later of each pair, so last is the final ring slot in menu order.
        CurioSlot last = (CurioSlot) server.field_7761.stream().filter(slot -> slot instanceof CurioSlot curio && curio.getIdentifier().equals("ring"))
                .reduce((first, second) -> second).orElseThrow();
        server.method_34254(stack(GOLD_RING));
        // A click straight on the server's menu, by the slot's menu index with button 0, moves the
        // ring from the cursor into the ring group at that slot's index.
        server.method_7593(last.field_7874, 0, class_1713.field_7790, game.player);
        assertEquals(GOLD_RING, curios.getStacksHandler("ring").orElseThrow().getStacks().getStackInSlot(last.getSlotIndex()).method_7909());
        curios.getStacksHandler("ring").orElseThrow().getStacks().setStackInSlot(last.getSlotIndex(), class_1799.field_8037);

        send(new CPacketOpenCuriosTab(0));
        curios.getStacksHandler("necklace").orElseThrow().getStacks().setStackInSlot(0, stack(AMULET));
        // The tab menu is opened at page 0 and the amulet added; three ticks let both sides follow
        // the size change.
        game.tick(3);
        assertEquals(List.of(slots + 1, slots + 1), List.of(game.player.field_7512.field_7761.size(), game.client.field_1724.field_7512.field_7761.size()),
                "the tab is opened again at its page");
        curios.getStacksHandler("necklace").orElseThrow().getStacks().setStackInSlot(0, class_1799.field_8037);
        send(new CPacketOpenVanilla(class_1799.field_8037));
    }

    @Test
    void theTabOpensAtTheServersClampedPage() {
        // With the default 24 per page, the five slots fit on one page, so the requested page 3 is
        // clamped to 0 and the client opens at that page too.
        send(new CPacketOpenCuriosTab(3));
        assertEquals(0, ((CuriosTabMenu) game.player.field_7512).currentPage());
        assertEquals(0, ((CuriosTabMenu) game.client.field_1724.field_7512).currentPage());
        send(new CPacketOpenVanilla(class_1799.field_8037));
    }

    @Test
    void renderToggleCosmeticsAndCreativeDestroyChangeTheServer() {
        // Render of ring slot 1 is turned off on the server, and the change reaches the client.
        send(new CPacketToggleRender("ring", 1));
        assertFalse(CuriosApi.getCuriosInventory(game.player).orElseThrow().getStacksHandler("ring").orElseThrow().getRenders().get(1));
        assertFalse(CuriosApi.getCuriosInventory(game.client.field_1724).orElseThrow().getStacksHandler("ring").orElseThrow().getRenders().get(1));

        send(new CPacketOpenCurios(class_1799.field_8037));
        // The packet carries the id of the curios menu that is open.
        send(new CPacketToggleCosmetics(game.player.field_7512.field_7763));
        assertTrue(((CuriosContainer) game.player.field_7512).isViewingCosmetics);
        send(new CPacketOpenVanilla(class_1799.field_8037));

        CuriosApi.getCuriosInventory(game.player).orElseThrow().getStacksHandler("belt").orElseThrow().getStacks().setStackInSlot(0, stack(STONE));
        // The player is not in creative here, so the destroy request leaves the belt stone in
        // place.
        send(new CPacketDestroy());
        assertTrue(CuriosApi.getCuriosInventory(game.player).orElseThrow().isEquipped(STONE), "only in creative");
        CuriosApi.getCuriosInventory(game.player).orElseThrow().getStacksHandler("belt").orElseThrow().getStacks().setStackInSlot(0, class_1799.field_8037);
    }

    @Test
    void activeStatesAndBrokenCuriosReachTheClient() {
        var server = CuriosApi.getCuriosInventory(game.player).orElseThrow().getStacksHandler("necklace").orElseThrow();
        // The necklace's active state at index 0 is set false on the server, and the client reads
        // it as false after two ticks.
        server.getActiveStates().set(0, false);
        game.tick(2);
        assertFalse(CuriosApi.getCuriosInventory(game.client.field_1724).orElseThrow().getStacksHandler("necklace").orElseThrow().getActiveStates().get(0));
        java.util.List<Boolean> broken = new java.util.ArrayList<>();
        class_1792 fragile = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("test", "fragile"), new class_1792());
        CuriosApi.registerCurio(fragile, new ICurioItem() {
            @Override
            public void curioBreak(SlotContext context, class_1799 stack) {
                // Each break records what method_8608 returns for the entity's world, which tells
                // the server's call apart from the client's in the assertion below.
                broken.add(context.entity().method_37908().method_8608());
            }
        });
        server.getStacks().setStackInSlot(0, stack(fragile));
        game.tick(2);
        // Broadcast for necklace slot 0 of the server's player; after two ticks the list holds the
        // server's entry, then the client's.
        CuriosApi.broadcastCurioBreakEvent(new SlotContext("necklace", game.player, 0, false, true));
        game.tick(2);
        assertEquals(List.of(false, true), broken, "the break runs on the server, then on the client");
    }

    @Test
    void serverPacketsSurviveTheirCodecs() {
        class_2487 data = new class_2487();
        // Size 3 gives the compound tag content to carry through the stack and curios codecs.
        data.method_10569("Size", 3);
        assertEquals(new SPacketSyncStack(7, "ring", 1, class_1799.field_8037, true, data),
                roundTrip(SPacketSyncStack.STREAM_CODEC, new SPacketSyncStack(7, "ring", 1, class_1799.field_8037, true, data)));
        assertEquals(new SPacketSyncRender(7, "ring", 1, false), roundTrip(SPacketSyncRender.STREAM_CODEC, new SPacketSyncRender(7, "ring", 1, false)));
        assertEquals(new SPacketSyncCurios(7, data), roundTrip(SPacketSyncCurios.STREAM_CODEC, new SPacketSyncCurios(7, data)));
        Map<String, class_2960> icons = Map.of("ring", class_2960.method_60655("a", "b"));
        assertEquals(icons, roundTrip(SPacketSetIcons.STREAM_CODEC, new SPacketSetIcons(icons)).icons());
        assertEquals(new SPacketBreak(7, "ring", 2), roundTrip(SPacketBreak.STREAM_CODEC, new SPacketBreak(7, "ring", 2)));
        // The sync packet carries the slot types and a map from entity type to slot ids; both the
        // ring's size and the entity's set must survive the codec.
        SPacketSyncData sync = roundTrip(SPacketSyncData.STREAM_CODEC, SPacketSyncData.of(CuriosApi.getSlots(false), Map.of(class_1299.field_6097, java.util.Set.of("ring"))));
        assertEquals(CuriosApi.getSlot("ring", false).orElseThrow().getSize(), sync.slots().get("ring").getSize());
        assertEquals(java.util.Set.of("ring"), sync.entities().get(class_1299.field_6097));
    }
}
