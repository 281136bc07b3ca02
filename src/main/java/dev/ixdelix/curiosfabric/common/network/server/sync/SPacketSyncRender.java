/*
 * Gives clients the render toggle of one curio slot of an entity.
 */
package dev.ixdelix.curiosfabric.common.network.server.sync;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * handleToggleRender sends it with the player's entity id, the slot group identifier, the slot
 * index and the flag after it was flipped.
 */
public record SPacketSyncRender(int entityId, String curioId, int slotId, boolean value) implements class_8710 {
    public static final class_8710.class_9154<SPacketSyncRender> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "sync_render"));
    /**
     * Fields are encoded and decoded in record order: entityId, curioId, slotId, value. The entity
     * id and slot index use different int codecs.
     */
    public static final class_9139<class_9129, SPacketSyncRender> STREAM_CODEC = class_9139.method_56437(
            class_9135.field_49675, SPacketSyncRender::entityId, class_9135.field_48554, SPacketSyncRender::curioId,
            class_9135.field_48550, SPacketSyncRender::slotId, class_9135.field_48547, SPacketSyncRender::value, SPacketSyncRender::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
