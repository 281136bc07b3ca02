/*
 * Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): the server end of
 * one player's connection. The host's connection carries what it sends to the client.
 */
package net.minecraft;

import java.util.function.BiConsumer;

public class class_3244 {
    public class_3222 field_14140;
    private final BiConsumer<class_1703, class_3908> screenOpener;

    public class_3244(class_3222 player, BiConsumer<class_1703, class_3908> screenOpener) {
        this.field_14140 = player;
        this.screenOpener = screenOpener;
        player.field_13987 = this;
    }

    /** Host side: the connection now belongs to the respawned player entity. */
    public void rebind(class_3222 player) {
        this.field_14140 = player;
        player.field_13987 = this;
    }

    /** Host side: tells the client to open the screen of a handler the server opened. */
    public void openScreen(class_1703 handler, class_3908 factory) {
        screenOpener.accept(handler, factory);
    }
}
