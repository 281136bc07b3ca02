/*
 * Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): the client end of the
 * connection; the host links it to the server end of the same player.
 */
package net.minecraft;

public class class_634 {
    private final class_3244 serverEnd;

    public class_634(class_3244 serverEnd) {
        this.serverEnd = serverEnd;
    }

    /** Host side: the server end of this connection. */
    public class_3244 serverEnd() {
        return serverEnd;
    }
}
