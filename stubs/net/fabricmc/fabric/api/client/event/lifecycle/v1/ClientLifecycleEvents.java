/*
 * Stand-in for Fabric API's ClientLifecycleEvents: the client stopping.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/**
 * Unlike Fabric API, CLIENT_STARTED is absent; only stopping exists.
 */
public final class ClientLifecycleEvents {
    public static final Event<ClientStopping> CLIENT_STOPPING = EventFactory.createArrayBacked(ClientStopping.class,
            listeners -> client -> { for (ClientStopping listener : listeners) listener.onClientStopping(client); });

    private ClientLifecycleEvents() {
    }

    public interface ClientStopping {
        void onClientStopping(class_310 client);
    }
}
