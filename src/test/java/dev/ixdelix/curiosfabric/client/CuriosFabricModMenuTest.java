/*
 * The ModMenu factory without the game: one config of the mod opens that config's screen, several
 * open the hub that lists them.
 */
package dev.ixdelix.curiosfabric.client;

import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.gemini.config.client.GeminiConfigClient;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class CuriosFabricModMenuTest {
    @Test
    void oneConfigOpensItsScreenAndSeveralOpenTheHub() throws Exception {
        System.setProperty("fabric.configDir", Files.createTempDirectory(Path.of("target"), "config").toString());
        CuriosFabricClientConfig.load();
        var factory = new CuriosFabricModMenu().getModConfigScreenFactory();
        assertSame(CuriosFabricClientConfig.CLIENT, assertInstanceOf(GeminiConfigClient.ConfigScreen.class, factory.create(null)).handle);
        CuriosFabricConfig.load();
        assertEquals(3, assertInstanceOf(GeminiConfigClient.HubScreen.class, factory.create(null)).handles.size());
    }
}
