/*
 * Stand-in for Accessories' SyncEntireContainer packet: an entity's whole accessory inventory sent
 * to clients (syncTo builds it, handlePacket applies it; the stand-in carries only the entity id).
 */
package io.wispforest.accessories.networking.client;

import java.util.function.Consumer;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

public record SyncEntireContainer(int entityId) {
    public static void syncTo(class_1309 entity, Consumer<Record> packetSink) {
        packetSink.accept(new SyncEntireContainer(entity.method_5628()));
    }

    public static void handlePacket(SyncEntireContainer packet, class_1657 player) {}
}
