/*
 * Gives the client the stack on its cursor after the server moved it into a newly opened menu.
 */
package dev.ixdelix.curiosfabric.common.network.server;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SPacketGrabbedItem(class_1799 stack) implements class_8710 {
    public static final class_8710.class_9154<SPacketGrabbedItem> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "grabbed_item"));
    public static final class_9139<class_9129, SPacketGrabbedItem> STREAM_CODEC = class_9139.method_56434(
            class_1799.field_49268, SPacketGrabbedItem::stack, SPacketGrabbedItem::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
