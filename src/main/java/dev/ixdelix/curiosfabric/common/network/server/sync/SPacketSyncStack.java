/*
 * Gives clients the stack in one curio slot (or cosmetic slot) of an entity, with the item's own
 * sync data.
 */
package dev.ixdelix.curiosfabric.common.network.server.sync;

import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * cosmetic says whether slotId refers to the cosmetic handler or the normal one; syncData is an
 * extra compound that travels with the stack.
 */
public record SPacketSyncStack(int entityId, String curioId, int slotId, class_1799 stack, boolean cosmetic, class_2487 syncData) implements class_8710 {
    public static final class_8710.class_9154<SPacketSyncStack> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "sync_stack"));
    /**
     * This codec is written by hand: a full int for entityId, the curioId string, a var-int
     * slotId, the stack, the cosmetic flag, then the compound.
     */
    public static final class_9139<class_9129, SPacketSyncStack> STREAM_CODEC = class_9139.method_56438((buf, packet) -> {
        buf.writeInt(packet.entityId());
        buf.writeString(packet.curioId());
        buf.writeVarInt(packet.slotId());
        // The stack uses the same item stack codec as SPacketGrabbedItem.
        class_1799.field_49268.encode(buf, packet.stack());
        buf.writeBoolean(packet.cosmetic());
        buf.writeNbt(packet.syncData());
    }, buf -> new SPacketSyncStack(buf.readInt(), buf.readString(), buf.readVarInt(), class_1799.field_49268.decode(buf), buf.readBoolean(), buf.readNbt()));

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
