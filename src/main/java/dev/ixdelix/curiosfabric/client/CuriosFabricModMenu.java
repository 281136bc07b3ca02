/*
 * Supplies the mod-menu config screen by collecting every GeminiConfig handle whose id's
 * method_12836 equals "curiosfabric". The screen is built freshly each time the factory is
 * invoked.
 */
package dev.ixdelix.curiosfabric.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.ixdelix.gemini.config.ConfigHandle;
import dev.ixdelix.gemini.config.GeminiConfig;
import dev.ixdelix.gemini.config.client.GeminiConfigClient;

import java.util.List;

import net.minecraft.class_437;

public final class CuriosFabricModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return CuriosFabricModMenu::createScreen;
    }

    private static class_437 createScreen(class_437 parent) {
        List<ConfigHandle<?>> configs = GeminiConfig.all().stream()
            .filter(handle -> "curiosfabric".equals(handle.id().method_12836()))
            .toList();
        // Exactly one match opens that config's own screen, while zero or several matches go to a
        // hub screen listing them.
        return configs.size() == 1
            ? GeminiConfigClient.createScreen(parent, configs.getFirst())
            : GeminiConfigClient.createHubScreen(parent, configs);
    }
}
