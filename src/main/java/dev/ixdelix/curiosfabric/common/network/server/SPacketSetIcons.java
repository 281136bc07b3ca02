/*
 * Gives the client the icon of every slot type, by slot id.
 */
package dev.ixdelix.curiosfabric.common.network.server;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps each slot id to the identifier of its icon texture.
 */
public record SPacketSetIcons(Map<String, class_2960> icons) implements class_8710 {
    public static final class_8710.class_9154<SPacketSetIcons> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "set_icons"));
    /**
     * This codec is written by hand: a var-int entry count, then for each entry the slot id string
     * followed by its icon identifier.
     */
    public static final class_9139<class_9129, SPacketSetIcons> STREAM_CODEC = class_9139.method_56438((buf, packet) -> {
        buf.writeVarInt(packet.icons().size());
        packet.icons().forEach((id, icon) -> {
            buf.writeString(id);
            buf.writeIdentifier(icon);
        });
    }, buf -> {
        // A LinkedHashMap keeps entries in the order they were read, so the client iterates them
        // in the order the server wrote them.
        Map<String, class_2960> icons = new LinkedHashMap<>();
        // Reads exactly the number of entries that was written; a count of 0 yields an empty map.
        for (int entries = buf.readVarInt(); entries > 0; entries--) {
            icons.put(buf.readString(), buf.readIdentifier());
        }
        return new SPacketSetIcons(icons);
    });

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
