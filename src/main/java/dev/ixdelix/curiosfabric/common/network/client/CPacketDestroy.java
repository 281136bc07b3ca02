/*
 * Defines an empty serverbound payload with the id curiosfabric:destroy. The codec writes nothing
 * and reads back a fresh instance, so receiving the packet is itself the whole request.
 * NetworkHandler binds it to the server handler's destroy method.
 */
package dev.ixdelix.curiosfabric.common.network.client;

import javax.annotation.Nonnull;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Packet sent to the server from the client to destroy curio items
 */
public record CPacketDestroy() implements class_8710 {
	public static final class_8710.class_9154<CPacketDestroy> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "destroy"));
	public static final class_9139<class_9129, CPacketDestroy> STREAM_CODEC = new class_9139<>() {
		@Override
		@Nonnull
		public CPacketDestroy decode(@Nonnull class_9129 buffer) {
			return new CPacketDestroy();
		}

		@Override
		public void encode(@Nonnull class_9129 buffer, @Nonnull CPacketDestroy packet) {
		}
	};

	@Override
	@Nonnull
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
