/*
 * Tells the client that a shift-click moved a stack onto another page of the open curios menu,
 * so the client's menu turns to that page too.
 */
package dev.ixdelix.curiosfabric.common.network.server;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SPacketQuickMove(int windowId, int moveToPage) implements class_8710 {
    public static final class_8710.class_9154<SPacketQuickMove> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "quick_move"));
    public static final class_9139<class_9129, SPacketQuickMove> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48550, SPacketQuickMove::windowId, class_9135.field_48550, SPacketQuickMove::moveToPage, SPacketQuickMove::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
