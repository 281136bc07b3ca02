/*
 * Stand-in for Fabric API's ServerPlayConnectionEvents: a player's connection became ready, or ended.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            listeners -> (handler, server) -> { for (Join listener : listeners) listener.onPlayReady(handler, server); });
    public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
            listeners -> (handler, server) -> { for (Disconnect listener : listeners) listener.onPlayDisconnect(handler, server); });

    private ServerPlayConnectionEvents() {
    }

    public interface Join {
        /**
         * Fabric API's onPlayReady also gets a PacketSender between handler and server; this stub
         * passes only the two.
         */
        void onPlayReady(class_3244 handler, MinecraftServer server);
    }

    public interface Disconnect {
        void onPlayDisconnect(class_3244 handler, MinecraftServer server);
    }
}
