/*
 * Tells clients that the curio in a slot of an entity broke, so they play its break effects.
 */
package dev.ixdelix.curiosfabric.common.network.server;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SPacketBreak(int entityId, String curioId, int slotId) implements class_8710 {
    public static final class_8710.class_9154<SPacketBreak> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "break"));
    public static final class_9139<class_9129, SPacketBreak> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_49675, SPacketBreak::entityId, class_9135.field_48554, SPacketBreak::curioId,
            class_9135.field_48550, SPacketBreak::slotId, SPacketBreak::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
