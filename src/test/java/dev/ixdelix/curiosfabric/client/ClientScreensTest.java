/*
 * The client, through the launcher's client, with the inventory tab enabled: keys, clicks and
 * frames go in the way the game hands them over, and the real packets carry them to the server.
 */
package dev.ixdelix.curiosfabric.client;

import dev.ixdelix.curiosfabric.TestGame;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.client.CuriosRendererRegistry;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.client.gui.CuriosButton;
import dev.ixdelix.curiosfabric.client.gui.CuriosPageButton;
import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.curiosfabric.client.gui.CuriosTabScreen;
import dev.ixdelix.curiosfabric.client.gui.RenderButton;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.curiosfabric.common.inventory.CurioSlot;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosContainer;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabMenu;
import net.fabricmc.loader.launch.GameLauncher;
import net.minecraft.class_1657;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_339;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_490;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class ClientScreensTest {
    /**
     * Shared with IntegrationsWithModsTest, which puts a game of its own here and then drives it
     * through the press, click and widgets helpers below.
     */
    static GameLauncher game;

    @BeforeAll
    static void start() {
        // The map writes client.json with enable_tab on before the start, so the inventory shows
        // the tabs that the tab test clicks; the empty first argument loads no foreign mod.
        game = TestGame.start("", Map.of("curiosfabric/client.json", "{\"enable_tab\": true}"));
        game.tick(1);
    }

    @BeforeEach
    void closeTheScreen() {
        // Each test starts with no screen open: a screen left by an earlier test is closed with
        // key 256, the same key the hub test uses to step back one screen.
        if (game.client.field_1755 != null) {
            press(256);
        }
    }

    static void press(int key) {
        // Sends a press (action 1) and then a release (action 0) through the client's keyboard
        // handler, then ticks twice so the server can handle any packet the key sent and its reply
        // can reach the client before the caller asserts on both sides.
        game.client.field_1774.method_1466(1L, key, 0, 1, 0);
        game.client.field_1774.method_1466(1L, key, 0, 0, 0);
        game.tick(2);
    }

    static void click(double x, double y) {
        // The cursor is moved first so the press lands at (x, y); only a press of button 0 is
        // sent, with no release.
        game.client.field_1729.method_1600(1L, x, y);
        game.client.field_1729.method_1601(1L, 0, 1, 0);
        game.tick(2);
    }

    static void shiftClick(double x, double y) {
        // Key 340 is held down across the whole click, including its two ticks, and is released
        // only after the click has been handled.
        game.client.field_1774.method_1466(1L, 340, 0, 1, 0);
        click(x, y);
        game.client.field_1774.method_1466(1L, 340, 0, 0, 0);
    }

    static void click(class_339 widget) {
        // Aims one pixel right of and below the position the widget reports, so the click falls
        // inside it rather than on its corner.
        click(widget.method_46426() + 1, widget.method_46427() + 1);
    }

    static <T> List<T> widgets(Class<T> type) {
        // Needs an open screen, and keeps the order in which the screen holds its widgets; the
        // tests' getFirst, get(0) and get(1) rely on that order.
        return game.client.field_1755.field_22786.stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void theInventoryButtonOpensTheCuriosScreenAndTheKeyGoesBack() {
        // Key 69 opens the inventory, and its CuriosButton then leads to the curios screen.
        press(69);
        click(widgets(CuriosButton.class).getFirst());
        assertInstanceOf(CuriosScreen.class, game.client.field_1755);
        // The menu is read from game.player, the server's player, so this also shows that the open
        // request crossed to the server.
        assertInstanceOf(CuriosContainer.class, game.player.field_7512);
        // From the curios screen, key 71 returns to the plain inventory, both on the client's
        // screen and in the server's menu.
        press(71);
        assertInstanceOf(class_490.class, game.client.field_1755);
        assertInstanceOf(class_1723.class, game.player.field_7512);
    }

    @Test
    void theKeyAndTheTabOpenTheTabScreenAndTheInventoryTabGoesBack() {
        // With the tab enabled, key 71 from no screen opens the tab screen, and a second press
        // closes it outright instead of going to the inventory.
        press(71);
        assertInstanceOf(CuriosTabScreen.class, game.client.field_1755);
        press(71);
        assertNull(game.client.field_1755, "the key closes the tab screen");

        press(69);
        class_465<?> inventory = (class_465<?>) game.client.field_1755;
        // The tabs sit 14 pixels above the screen's top; 27 + 13 = 40 pixels in from the left
        // reaches the second tab, which opens the tab screen.
        click(inventory.field_2776 + 27 + 13, inventory.field_2800 - 14);
        assertInstanceOf(CuriosTabScreen.class, game.client.field_1755);
        assertInstanceOf(CuriosTabMenu.class, game.player.field_7512);
        class_465<?> tab = (class_465<?>) game.client.field_1755;
        // On the tab screen, 13 pixels in and 14 above reaches the first tab, which leads back to
        // the plain inventory.
        click(tab.field_2776 + 13, tab.field_2800 - 14);
        assertInstanceOf(class_490.class, game.client.field_1755);
        assertInstanceOf(class_1723.class, game.player.field_7512);
    }

    @Test
    void pageButtonsTurnPagesAndAreDisabledAtTheEnds() {
        // Pages of 4 split this setup's five curio slots into 4 and 1, so the first page has one
        // page after it and none before.
        CuriosFabricConfig.SERVER.value().maxSlotsPerPage = 4;
        press(69);
        click(widgets(CuriosButton.class).getFirst());
        List<CuriosPageButton> buttons = widgets(CuriosPageButton.class);
        // The first page button goes back and is off on page 0; the second goes forward and is on.
        assertFalse(buttons.get(0).field_22763);
        assertTrue(buttons.get(1).field_22763);
        click(buttons.get(1));
        assertEquals(1, ((CuriosContainer) game.player.field_7512).currentPage);
        // Fetched again after the turn, so the checks read the buttons the screen holds now.
        buttons = widgets(CuriosPageButton.class);
        assertTrue(buttons.get(0).field_22763);
        assertFalse(buttons.get(1).field_22763);
        // The forward button is off on the last page, so clicking it leaves the page at 1.
        click(buttons.get(1));
        assertEquals(1, ((CuriosContainer) game.player.field_7512).currentPage);
        click(buttons.get(0));
        assertEquals(0, ((CuriosContainer) game.player.field_7512).currentPage);
        // Checked on the client's menu as well, so both sides agree on page 0 after the turn back.
        assertEquals(0, ((CuriosContainer) game.client.field_1724.field_7512).currentPage);
        // Puts back the default of 24, which later tests read, including the hub test's
        // "max_slots_per_page = 24".
        CuriosFabricConfig.SERVER.value().maxSlotsPerPage = 24;
    }

    @Test
    void mouseClicksEquipACurioAndShiftClickTakesItOutOnBothSides() {
        List<class_1657> players = List.of(game.player, game.client.field_1724);
        // As the game's inventory sync keeps it, the ring lies in main slot 9 (menu index 0) on both sides.
        players.forEach(player -> player.method_31548().method_5447(9, TestGame.stack(TestGame.GOLD_RING)));
        press(69);
        click(widgets(CuriosButton.class).getFirst());
        class_465<?> screen = (class_465<?>) game.client.field_1755;
        // The slot is taken from the client's menu for its position on screen; its index within
        // the ring group is then used to look up the stack on both sides.
        CurioSlot ring = (CurioSlot) game.client.field_1724.field_7512.field_7761.stream()
                .filter(slot -> slot instanceof CurioSlot curio && curio.getIdentifier().equals("ring")).findFirst().orElseThrow();
        // The first click picks the ring up from the inventory slot at (9, 85) from the screen's
        // corner; the second drops it one pixel inside the ring slot.
        click(screen.field_2776 + 9, screen.field_2800 + 85);
        click(screen.field_2776 + ring.field_7873 + 1, screen.field_2800 + ring.field_7872 + 1);
        for (class_1657 player : players) {
            assertEquals(TestGame.GOLD_RING, CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler("ring").orElseThrow()
                    .getStacks().getStackInSlot(ring.getSlotIndex()).method_7909());
            // An empty cursor on both sides shows that the ring moved into the slot and did not
            // stay behind.
            assertTrue(player.field_7512.method_34255().method_7960());
        }

        // A shift-click on the filled ring slot sends the ring back to the main inventory on both
        // sides.
        shiftClick(screen.field_2776 + ring.field_7873 + 1, screen.field_2800 + ring.field_7872 + 1);
        for (class_1657 player : players) {
            assertFalse(CuriosApi.getCuriosInventory(player).orElseThrow().isEquipped(TestGame.GOLD_RING));
            assertTrue(player.method_31548().field_7547.stream().anyMatch(stack -> stack.method_7909() == TestGame.GOLD_RING));
            // The inventory is cleared and stone is put on the cursor directly on each side, so
            // the next click starts from the same state on server and client.
            player.method_31548().method_5448();
            player.field_7512.method_34254(TestGame.stack(TestGame.STONE));
        }
        // A ring slot refuses stone, so after this click the stone is still on the cursor.
        click(screen.field_2776 + ring.field_7873 + 1, screen.field_2800 + ring.field_7872 + 1);
        for (class_1657 player : players) {
            assertEquals(TestGame.STONE, player.field_7512.method_34255().method_7909(), "a pebble does not go into a ring slot");
            // Empties the cursor on both sides, so later tests start without one.
            player.field_7512.method_34254(class_1799.field_8037);
        }
    }

    @Test
    void shiftClickingTheCreativeDestroySlotClearsEveryCurioOnBothSides() {
        List<class_1657> players = List.of(game.player, game.client.field_1724);
        // Creative is set on both the server's and the client's player.
        players.forEach(player -> player.setCreative(true));
        // The stone is placed only in the server's belt slot; the two ticks let it reach the
        // client before the screen opens.
        CuriosApi.getCuriosInventory(game.player).orElseThrow().getStacksHandler("belt").orElseThrow().getStacks().setStackInSlot(0, TestGame.stack(TestGame.STONE));
        game.tick(2);
        press(69);
        class_481 creative = (class_481) game.client.field_1755;
        // In creative, key 69 opens the creative screen; the point (174, 113) from its corner is
        // the destroy slot, and a shift-click there must clear the belt curio on both sides.
        shiftClick(creative.field_2776 + 174, creative.field_2800 + 113);
        players.forEach(player -> player.setCreative(false));
        for (class_1657 player : players) {
            assertFalse(CuriosApi.getCuriosInventory(player).orElseThrow().isEquipped(TestGame.STONE));
        }
    }

    @Test
    void withMoreMinimumColumnsThanFilledEveryCurioSlotLiesInsideThePanel() {
        CuriosFabricConfig.SERVER.value().maxSlotsPerPage = 4;
        // Three minimum columns are more than a page of four slots fills, yet every slot must
        // still lie within the panel.
        CuriosFabricConfig.SERVER.value().minimumColumns = 3;
        press(69);
        click(widgets(CuriosButton.class).getFirst());
        CuriosScreen screen = (CuriosScreen) game.client.field_1755;
        // Slot x values are relative to the menu's left edge, so slots in the side panel have
        // negative x: each must start at or after -panelWidth and end, 16 pixels on, at or before
        // 0.
        List<Integer> xs = game.client.field_1724.field_7512.field_7761.stream().filter(CurioSlot.class::isInstance).map(slot -> slot.field_7873).toList();
        // Only the four slots of the first page are in the menu.
        assertEquals(4, xs.size());
        assertTrue(xs.stream().allMatch(x -> x >= -screen.panelWidth && x + 16 <= 0), xs + " in a panel " + screen.panelWidth + " wide");
        CuriosFabricConfig.SERVER.value().maxSlotsPerPage = 24;
        CuriosFabricConfig.SERVER.value().minimumColumns = 1;
    }

    @Test
    void theRenderToggleAndRenderingFollowTheServersRenderState() {
        AtomicInteger rendered = new AtomicInteger();
        // The registered renderer only counts its calls, so the count shows how many times the
        // gold ring was drawn.
        CuriosRendererRegistry.register(TestGame.GOLD_RING, () -> (stack, slot, matrices, parent, buffers, light, a, b, c, d, e, f) -> rendered.incrementAndGet());
        press(69);
        click(widgets(CuriosButton.class).getFirst());
        // Any slot whose render can be toggled will do; the ring is put into the server's group
        // for that slot's identifier and index.
        CurioSlot slot = (CurioSlot) game.client.field_1724.field_7512.field_7761.stream()
                .filter(s -> s instanceof CurioSlot curio && curio.canToggleRender()).findFirst().orElseThrow();
        ICurioStacksHandler group = CuriosApi.getCuriosInventory(game.player).orElseThrow().getStacksHandler(slot.getIdentifier()).orElseThrow();
        group.getStacks().setStackInSlot(slot.getSlotIndex(), TestGame.stack(TestGame.GOLD_RING));
        game.tick(2);
        // One frame draws the shown ring once, so the count goes from 0 to 1.
        game.client.method_1523(false);
        assertEquals(1, rendered.get());

        // The toggle turns the render off in the server's group, and the client's slot reads the
        // change back as off.
        click(widgets(RenderButton.class).getFirst());
        assertFalse(group.getRenders().get(slot.getSlotIndex()));
        assertFalse(slot.getRenderStatus());
        game.client.method_1523(false);
        // The next frame leaves the count at 1.
        assertEquals(1, rendered.get(), "a hidden curio is not rendered");

        // Toggled on again and the ring removed, so later tests find the group as it was.
        click(widgets(RenderButton.class).getFirst());
        assertTrue(group.getRenders().get(slot.getSlotIndex()));
        group.getStacks().setStackInSlot(slot.getSlotIndex(), class_1799.field_8037);
    }
}
