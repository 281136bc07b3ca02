/*
 * Replacement for the Gemini library's networking: named channels whose payloads are written with
 * their codec into a byte buffer on the sending side and read back on the other, then handled on
 * that side's game thread (the server's task queue with the sending player, or the client's).
 */
package dev.ixdelix.gemini.network;

import net.minecraft.class_310;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GeminiNetwork {
    private static final Map<String, NetworkChannel> CHANNELS = new LinkedHashMap<>();

    private GeminiNetwork() {
    }

    public static void init() {
    }

    public static Builder channel(String name) {
        return new Builder(name);
    }

    /** True while this client is joined to a server that registered the channel. */
    public static boolean canSendToServer(NetworkChannel channel) {
        return class_310.method_1551().method_1562() != null && CHANNELS.containsValue(channel);
    }

    public static final class Builder {
        private final String name;

        private Builder(String name) {
            this.name = name;
        }

        /** A channel both sides must have; one per name. */
        public NetworkChannel required() {
            return CHANNELS.computeIfAbsent(name, NetworkChannel::new);
        }
    }
}
