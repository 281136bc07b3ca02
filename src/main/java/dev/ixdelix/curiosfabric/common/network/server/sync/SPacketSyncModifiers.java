/*
 * Gives clients the size modifiers of some slot groups of an entity: per slot id, every modifier.
 */
package dev.ixdelix.curiosfabric.common.network.server.sync;

import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * entityId picks the entity on the client; modifiers is a compound with one entry per slot id,
 * holding that group's modifiers.
 */
public record SPacketSyncModifiers(int entityId, class_2487 modifiers) implements class_8710 {
    public static final class_8710.class_9154<SPacketSyncModifiers> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "sync_modifiers"));
    /**
     * The entity id is encoded first, then the compound; decoding follows the same order into the
     * record constructor.
     */
    public static final class_9139<class_9129, SPacketSyncModifiers> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_49675, SPacketSyncModifiers::entityId, class_9135.field_48556, SPacketSyncModifiers::modifiers, SPacketSyncModifiers::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
