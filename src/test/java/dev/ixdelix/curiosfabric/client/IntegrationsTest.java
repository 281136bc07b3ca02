/*
 * With no foreign mod loaded: no recipe viewer is asked for the curios screen's areas, ModMenu has
 * no config screen to give, and no Trinkets integration is applied.
 */
package dev.ixdelix.curiosfabric.client;

import com.terraformersmc.modmenu.ModMenuConfigScreens;
import dev.emi.emi.EmiExclusionAreas;
import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import me.shedaniel.rei.ReiExclusionZones;
import mezz.jei.JeiGuiHandlers;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class IntegrationsTest {
    @Test
    void nothingIsAskedOrAppliedWithoutItsMod() {
        CuriosScreen screen = IntegrationsWithModsTest.openCuriosScreen("");
        assertTrue(screen.panelWidth > 0);
        assertTrue(JeiGuiHandlers.extraAreas(screen).isEmpty());
        assertTrue(ReiExclusionZones.zones(screen).isEmpty());
        assertTrue(EmiExclusionAreas.areas(screen).isEmpty());
        assertNull(ModMenuConfigScreens.configScreen("curiosfabric", screen));
        assertFalse(IntegrationsWithModsTest.trinketsRendererBridged());
    }
}
