/*
 * Carries one requested page number, with the id curiosfabric:open_curios_tab, and the codec
 * writes and reads only that int. No range is enforced here, so a negative or out-of-range page
 * arrives as sent. CuriosTabMenuProvider and CuriosTabMenu clamp the page when the menu is built.
 */
package dev.ixdelix.curiosfabric.common.network.client;

import javax.annotation.Nonnull;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Packet sent to the server to open a paged Curios inventory.
 */
public record CPacketOpenCuriosTab(int page) implements class_8710 {
	public static final class_8710.class_9154<CPacketOpenCuriosTab> TYPE = new class_8710.class_9154<>(
		class_2960.method_60655("curiosfabric", "open_curios_tab")
	);
	public static final class_9139<class_9129, CPacketOpenCuriosTab> STREAM_CODEC = class_9139.method_56434(
		class_9135.field_48550, CPacketOpenCuriosTab::page, CPacketOpenCuriosTab::new
	);

	@Override
	@Nonnull
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return TYPE;
	}
}
