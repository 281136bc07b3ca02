/*
 * Stand-in for Accessories' SyncData packet: slot data sent to the client. Client and server share
 * the loaders' data here, so handling it applies nothing.
 */
package io.wispforest.accessories.networking.client;

import net.minecraft.class_1657;

public record SyncData() {
    public static void handlePacket(SyncData packet, class_1657 player) {}
}
