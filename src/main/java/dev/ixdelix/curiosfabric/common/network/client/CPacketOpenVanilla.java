/*
 * Carries the stack held on the cursor to the server, with the id curiosfabric:open_vanilla. The
 * codec writes and reads only that stack, with the standard item stack codec, so the record holds
 * no other state. method_56479 reports TYPE as the payload id.
 */
package dev.ixdelix.curiosfabric.common.network.client;

import javax.annotation.Nonnull;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Packet sent to the server to open the Player Inventory screen
 */
public record CPacketOpenVanilla(class_1799 carried) implements class_8710 {
	public static final class_8710.class_9154<CPacketOpenVanilla> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "open_vanilla"));
	public static final class_9139<class_9129, CPacketOpenVanilla> STREAM_CODEC = class_9139.method_56434(
		class_1799.field_49268, CPacketOpenVanilla::carried, CPacketOpenVanilla::new
	);
	@Override
	@Nonnull
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
