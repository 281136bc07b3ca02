/*
 * Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the client end of the
 * connection; the host links it to the server end of the same player. It carries slot clicks.
 */
package net.minecraft;

public class class_634 {
    private final class_3244 serverEnd;

    public class_634(class_3244 serverEnd) {
        this.serverEnd = serverEnd;
    }

    /** Host side: sends a slot click (the game's ClickSlotC2SPacket); the server runs it on the player's open handler of that sync id. */
    public void clickSlot(int syncId, int slot, int button, class_1713 action) {
        class_3222 player = serverEnd.field_14140;
        player.method_5682().method_18858(() -> {
            if (player.field_7512.field_7763 == syncId) {
                player.field_7512.method_7593(slot, button, action, player);
            }
        });
    }

    /** Host side: the server end of this connection. */
    public class_3244 serverEnd() {
        return serverEnd;
    }
}
