/*
 * Moves the client's open curios menu to the page the server's is on.
 */
package dev.ixdelix.curiosfabric.common.network.server;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * windowId is the sync id of the curios menu and page is the page that menu is on; handlePage
 * builds it after turning the page.
 */
public record SPacketPage(int windowId, int page) implements class_8710 {
    public static final class_8710.class_9154<SPacketPage> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "page"));
    /**
     * Both ints use the same codec. windowId is written first, then page, and they are read back
     * in that order into the record constructor.
     */
    public static final class_9139<class_9129, SPacketPage> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48550, SPacketPage::windowId, class_9135.field_48550, SPacketPage::page, SPacketPage::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
