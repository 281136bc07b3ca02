/*
 * Holds the client config handle and its schema: whether the inventory screens get the curios
 * button, and whether the inventory tab is used (the curios key then opens the tab). load
 * initialises GeminiConfig and registers the handle once.
 */
package dev.ixdelix.curiosfabric.client;

import dev.ixdelix.gemini.config.Config;
import dev.ixdelix.gemini.config.ConfigEntry;
import dev.ixdelix.gemini.config.ConfigHandle;
import dev.ixdelix.gemini.config.GeminiConfig;

public final class CuriosFabricClientConfig {
    public static ConfigHandle<Client> CLIENT;

    private CuriosFabricClientConfig() {
    }

    public static void load() {
        GeminiConfig.init();
        if (CLIENT == null) {
            CLIENT = GeminiConfig.register("curiosfabric", "client", false, Client.class);
        }
    }

    @Config(namespace = "curiosfabric", value = "client")
    public static final class Client {
        @ConfigEntry(value = "enable_button", comment = "Show the curios button on the inventory screens.")
        public boolean enableButton = true;

        @ConfigEntry(value = "enable_tab", comment = "Add a curios tab to the inventory; the curios key then opens it. Read at start-up.")
        public boolean enableTab = false;
    }
}
