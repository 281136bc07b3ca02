/*
 * Names one curio slot by its identifier string and an index. The codec writes the string, then
 * the int, and rebuilds the record in the same order. No on or off value is sent, only which slot
 * to toggle, so repeated packets flip the same slot again.
 */
package dev.ixdelix.curiosfabric.common.network.client;

import javax.annotation.Nonnull;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet sent to the server to toggle the rendering of a curio slot
 */
public record CPacketToggleRender(String identifier, int index) implements class_8710 {
	public static final class_8710.class_9154<CPacketToggleRender> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "toggle_render"));
	public static final class_9139<class_9129, CPacketToggleRender> STREAM_CODEC = class_9139.method_56435(
		class_9135.field_48554, CPacketToggleRender::identifier, class_9135.field_49675, CPacketToggleRender::index, CPacketToggleRender::new
	);
	@Override
	@Nonnull
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
