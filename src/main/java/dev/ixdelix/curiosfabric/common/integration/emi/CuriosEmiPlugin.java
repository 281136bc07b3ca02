/*
 * EMI client plugin, found through @EmiEntrypoint and tagged as Gemini's "emi" client integration,
 * that registers exclusion areas for CuriosScreen.
 */
package dev.ixdelix.curiosfabric.common.integration.emi;

import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.gemini.integration.GeminiIntegration;
import dev.ixdelix.gemini.integration.GeminiIntegrationType;
import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

@GeminiIntegration(value = "emi", type = GeminiIntegrationType.CLIENT)
@EmiEntrypoint
public class CuriosEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        // Each query goes to CuriosEmiIntegration, so EMI gets the same areas that the JEI and REI
        // code build from CuriosExclusionAreas.
        registry.addExclusionArea(CuriosScreen.class,
                (screen, consumer) -> CuriosEmiIntegration.addExclusionAreas(screen, consumer));
    }
}
