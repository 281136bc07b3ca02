/*
 * Client tick handling of the curios key: each press made in game asks the server for the curios
 * screen, with the stack on the cursor, or for the curios tab when the tab is enabled.
 */
package dev.ixdelix.curiosfabric.client;

import dev.ixdelix.curiosfabric.client.gui.CuriosScreenNavigator;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenCurios;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public final class ClientEventHandler {
    private ClientEventHandler() {
    }

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (KeyRegistry.openCurios.method_1436()) {
                if (client.field_1724 == null || client.field_1755 != null) {
                    continue;
                }
                if (CuriosFabricClientConfig.CLIENT.value().enableTab) {
                    CuriosScreenNavigator.openTab(client.field_1724, 0);
                } else {
                    NetworkHandler.sendToServer(new CPacketOpenCurios(client.field_1724.field_7512.method_34255()));
                }
            }
        });
    }
}
