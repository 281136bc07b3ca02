/*
 * JEI plugin, found through @JeiPlugin and tagged as Gemini's "jei" client integration. Its only
 * work is to attach a CuriosContainerHandler to CuriosScreen.
 */
package dev.ixdelix.curiosfabric.common.integration.jei;

import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.gemini.integration.GeminiIntegration;
import dev.ixdelix.gemini.integration.GeminiIntegrationType;

import javax.annotation.Nonnull;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IGuiHandlerRegistration;

import net.minecraft.class_2960;

@GeminiIntegration(value = "jei", type = GeminiIntegrationType.CLIENT)
@JeiPlugin
public class CuriosJeiPlugin implements IModPlugin {

    @Override
    @Nonnull
    public class_2960 getPluginUid() {
        // A plugin id in the curiosfabric namespace with the path jei; JEI tells plugins apart by
        // this uid.
        return class_2960.method_60655("curiosfabric", "jei");
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        // The handler keeps no fields, so one instance serves every CuriosScreen.
        registration.addGuiContainerHandler(CuriosScreen.class, new CuriosContainerHandler());
    }
}
