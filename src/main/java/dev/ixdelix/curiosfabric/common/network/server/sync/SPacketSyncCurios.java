/*
 * Gives clients an entity's whole curios inventory, as the inventory saves it.
 */
package dev.ixdelix.curiosfabric.common.network.server.sync;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * entityId names the entity on the client; data is the compound the inventory writes when it
 * saves, and the receiving side reads it back.
 */
public record SPacketSyncCurios(int entityId, class_2487 data) implements class_8710 {
    public static final class_8710.class_9154<SPacketSyncCurios> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "sync_curios"));
    /**
     * The entity id goes first with its int codec, then the compound; decoding reads them in the
     * same order.
     */
    public static final class_9139<class_9129, SPacketSyncCurios> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_49675, SPacketSyncCurios::entityId, class_9135.field_48556, SPacketSyncCurios::data, SPacketSyncCurios::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
