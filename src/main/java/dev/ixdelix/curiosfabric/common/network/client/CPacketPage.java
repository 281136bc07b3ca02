/*
 * Names an open menu by its window id plus a next flag that selects the page direction. The codec
 * writes the window id, then the flag, and reads them in the same order to rebuild the record.
 * Both fields must keep that order on each side.
 */
package dev.ixdelix.curiosfabric.common.network.client;

import javax.annotation.Nonnull;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet sent to the server to change page of Curios inventory
 */
public record CPacketPage(int windowId, boolean next) implements class_8710 {
	public static final class_8710.class_9154<CPacketPage> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "client_page"));
	public static final class_9139<class_9129, CPacketPage> STREAM_CODEC = class_9139.method_56435(
		class_9135.field_49675, CPacketPage::windowId, class_9135.field_48547, CPacketPage::next, CPacketPage::new
	);
	@Override
	@Nonnull
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
