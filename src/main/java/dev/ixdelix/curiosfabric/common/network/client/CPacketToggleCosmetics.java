/*
 * Sends only a window id, with the id curiosfabric:toggle_cosmetics. The codec writes and reads
 * that one int. The packet names a menu but carries no target on or off value, so it asks for a
 * toggle rather than a specific state.
 */
package dev.ixdelix.curiosfabric.common.network.client;

import javax.annotation.Nonnull;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet sent to the server to toggle cosmetics
 */
public record CPacketToggleCosmetics(int windowId) implements class_8710 {
	public static final class_8710.class_9154<CPacketToggleCosmetics> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "toggle_cosmetics"));
	public static final class_9139<class_9129, CPacketToggleCosmetics> STREAM_CODEC = class_9139.method_56434(
		class_9135.field_49675, CPacketToggleCosmetics::windowId, CPacketToggleCosmetics::new
	);

	@Override
	@Nonnull
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
