/*
 * With the recipe viewers, ModMenu and Trinkets loaded: each viewer keeps clear of the curios
 * panel, ModMenu opens the hub of the mod's configs and each config's screen, and the Trinkets
 * integrations are applied.
 */
package dev.ixdelix.curiosfabric.client;

import com.terraformersmc.modmenu.ModMenuConfigScreens;
import dev.emi.emi.EmiExclusionAreas;
import dev.emi.trinkets.api.client.TrinketRendererRegistry;
import dev.ixdelix.curiosfabric.TestGame;
import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.client.TrinketsRendererIntegration;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.runtime.TrinketsRuntimeIntegration;
import dev.ixdelix.gemini.config.client.GeminiConfigClient;
import me.shedaniel.rei.ReiExclusionZones;
import mezz.jei.JeiGuiHandlers;
import net.minecraft.class_437;
import net.minecraft.class_4185;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Each test starts a fresh game with the listed mods and stores it in ClientScreensTest.game, so
 * that class's helpers act on this game.
 */
class IntegrationsWithModsTest {
    /** Starts the game with those mods loaded and opens the curios screen with its key. */
    static CuriosScreen openCuriosScreen(String loadedMods) {
        ClientScreensTest.game = TestGame.start(loadedMods, Map.of());
        ClientScreensTest.game.tick(1);
        // No tab config is written here, so key 71 opens the curios screen itself; any other
        // screen is closed first.
        if (!(ClientScreensTest.game.client.field_1755 instanceof CuriosScreen)) {
            ClientScreensTest.game.client.method_1507(null);
            ClientScreensTest.press(71);
        }
        return (CuriosScreen) ClientScreensTest.game.client.field_1755;
    }

    /** Registers a Trinkets renderer for the gold ring: it counts only once the client integration is applied. */
    static boolean trinketsRendererBridged() {
        // The renderer does nothing: only the answer hasRenderer gives matters.
        TrinketRendererRegistry.registerRenderer(TestGame.GOLD_RING, (stack, slot, model, matrices, buffers, light, entity, a, b, c, d, e, f) -> {
        });
        return TrinketsRendererIntegration.hasRenderer(TestGame.stack(TestGame.GOLD_RING));
    }

    @Test
    void eachViewerKeepsClearOfTheCuriosPanel() {
        CuriosScreen screen = openCuriosScreen("trinkets,accessories,curios,neoforge,aether,jei,roughlyenoughitems,emi,modmenu");
        assertTrue(screen.panelWidth > 0);
        // The expected panel lies panelWidth to the left of the screen, at its top, panelWidth
        // wide, and 18 pixels per slot of the first grid entry plus 14; with a first entry of 4
        // that is 4 * 18 + 14 = 86 pixels tall.
        List<Integer> panel = List.of(screen.field_2776 - screen.panelWidth, screen.field_2800, screen.panelWidth,
                screen.method_17577().grid.getFirst() * 18 + 14);
        // Each viewer's areas are turned into [x, y, width, height] lists, so a single contains
        // check compares them with the panel.
        assertTrue(JeiGuiHandlers.extraAreas(screen).stream().map(a -> List.of(a.method_3321(), a.method_3322(), a.method_3319(), a.method_3320())).toList().contains(panel));
        assertTrue(ReiExclusionZones.zones(screen).stream().map(r -> List.of(r.x(), r.y(), r.width(), r.height())).toList().contains(panel));
        assertTrue(EmiExclusionAreas.areas(screen).stream().map(b -> List.of(b.x(), b.y(), b.width(), b.height())).toList().contains(panel));
    }

    @Test
    void modMenuOpensTheHubAndEachConfigsScreenAndClosingGoesBack() {
        openCuriosScreen("trinkets,accessories,curios,neoforge,aether,jei,roughlyenoughitems,emi,modmenu");
        // An empty screen serves as the parent, so the test can show that closing the hub returns
        // to it.
        class_437 parent = new class_437(null) {
        };
        class_437 hub = ModMenuConfigScreens.configScreen("curiosfabric", parent);
        ClientScreensTest.game.client.method_1507(hub);
        assertEquals(List.of("curiosfabric:common", "curiosfabric:server", "curiosfabric:client"),
                assertInstanceOf(GeminiConfigClient.HubScreen.class, hub).handles.stream().map(handle -> handle.id().toString()).toList());
        // The hub's second button opens the server config, the second handle in the list above.
        ClientScreensTest.click(ClientScreensTest.widgets(class_4185.class).get(1));
        GeminiConfigClient.ConfigScreen server = assertInstanceOf(GeminiConfigClient.ConfigScreen.class, ClientScreensTest.game.client.field_1755);
        assertSame(CuriosFabricConfig.SERVER, server.handle);
        // The entry shows the default of 24, so earlier tests that lower the page size must set it
        // back.
        assertTrue(server.entries.contains("max_slots_per_page = 24"));
        // Key 256 steps back one screen at a time: first to the hub, then to the parent.
        ClientScreensTest.press(256);
        assertSame(hub, ClientScreensTest.game.client.field_1755);
        ClientScreensTest.press(256);
        assertSame(parent, ClientScreensTest.game.client.field_1755);
    }

    @Test
    void theIntegrationsOfLoadedModsAreApplied() {
        openCuriosScreen("trinkets,accessories,curios,neoforge,aether,jei,roughlyenoughitems,emi,modmenu");
        assertTrue(trinketsRendererBridged());
        // A non-null slot reference for ring slot 0 shows the runtime integration is applied.
        assertNotNull(TrinketsRuntimeIntegration.slotReference("ring", 0, ClientScreensTest.game.player, TestGame.stack(TestGame.GOLD_RING)));
    }
}
