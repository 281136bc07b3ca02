/*
 * REI client plugin, tagged as Gemini's "roughlyenoughitems" client integration. It registers a
 * zone provider for CuriosScreen that turns the shared exclusion areas into REI Rectangles.
 */
package dev.ixdelix.curiosfabric.common.integration.rei;

import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.curiosfabric.common.integration.CuriosExclusionAreas;
import dev.ixdelix.gemini.integration.GeminiIntegration;
import dev.ixdelix.gemini.integration.GeminiIntegrationType;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;

import net.minecraft.class_768;

@GeminiIntegration(value = "roughlyenoughitems", type = GeminiIntegrationType.CLIENT)
public class CuriosReiPlugin implements REIClientPlugin {

    @Override
    public void registerExclusionZones(ExclusionZones zones) {
        zones.register(CuriosScreen.class, screen -> {
            // Each call makes a new list, because the areas are rebuilt from the screen's current
            // grid and cosmetics state every time.
            List<Rectangle> areas = new ArrayList<>();

            for (class_768 area : CuriosExclusionAreas.create(screen)) {
                // The accessors are copied into the x, y, width and height of Rectangle, in the
                // same order as the EMI conversion.
                areas.add(new Rectangle(area.method_3321(), area.method_3322(), area.method_3319(), area.method_3320()));
            }

            return areas;
        });
    }
}
