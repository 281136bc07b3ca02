/*
 * Sets up the single "main" network channel and wraps sending on it. register() must run first. It
 * creates the channel, binds each client-to-server packet to a method on the server payload
 * handler singleton, and binds each server-to-client packet to the client handler's handle
 * overloads. The public send methods share the static channel field. While that field is null they
 * send nothing and return false, so calls made before registration are dropped rather than
 * failing.
 */
package dev.ixdelix.curiosfabric.common.network;

import dev.ixdelix.curiosfabric.common.network.client.CPacketDestroy;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenCurios;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenCuriosTab;
import dev.ixdelix.curiosfabric.common.network.client.CPacketOpenVanilla;
import dev.ixdelix.curiosfabric.common.network.client.CPacketPage;
import dev.ixdelix.curiosfabric.common.network.client.CPacketToggleCosmetics;
import dev.ixdelix.curiosfabric.common.network.client.CPacketToggleRender;
import dev.ixdelix.curiosfabric.common.network.client.CuriosFabricClientPayloadHandler;
import dev.ixdelix.curiosfabric.common.network.server.CuriosFabricServerPayloadHandler;
import dev.ixdelix.curiosfabric.common.network.server.SPacketBreak;
import dev.ixdelix.curiosfabric.common.network.server.SPacketGrabbedItem;
import dev.ixdelix.curiosfabric.common.network.server.SPacketPage;
import dev.ixdelix.curiosfabric.common.network.server.SPacketQuickMove;
import dev.ixdelix.curiosfabric.common.network.server.SPacketSetIcons;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncActiveState;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncCurios;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncData;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncModifiers;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncRender;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncStack;
import dev.ixdelix.gemini.network.GeminiNetwork;
import dev.ixdelix.gemini.network.NetworkChannel;

import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

public final class NetworkHandler {
	/**
	 * Null until register() runs; the public send methods check it before use.
	 */
	private static NetworkChannel channel;

	private NetworkHandler() {
	}

	public static void register() {
		GeminiNetwork.init();
		channel = GeminiNetwork.channel("main").required();
		CuriosFabricServerPayloadHandler server = CuriosFabricServerPayloadHandler.getInstance();
		channel.registerServerbound(CPacketDestroy.class, CPacketDestroy.STREAM_CODEC,
			(payload, player) -> server.handleDestroyPacket(payload, player));
		channel.registerServerbound(CPacketOpenCurios.class, CPacketOpenCurios.STREAM_CODEC,
			(payload, player) -> server.handleOpenCurios(payload, player));
		channel.registerServerbound(CPacketOpenCuriosTab.class, CPacketOpenCuriosTab.STREAM_CODEC,
			(payload, player) -> server.handleOpenCuriosTab(payload, player));
		channel.registerServerbound(CPacketOpenVanilla.class, CPacketOpenVanilla.STREAM_CODEC,
			(payload, player) -> server.handleOpenVanilla(payload, player));
		channel.registerServerbound(CPacketPage.class, CPacketPage.STREAM_CODEC,
			(payload, player) -> server.handlePage(payload, player));
		channel.registerServerbound(CPacketToggleRender.class, CPacketToggleRender.STREAM_CODEC,
			(payload, player) -> server.handleToggleRender(payload, player));
		channel.registerServerbound(CPacketToggleCosmetics.class, CPacketToggleCosmetics.STREAM_CODEC,
			(payload, player) -> server.handleToggleCosmetics(payload, player));
		// Every clientbound packet uses the same client::handle reference. Java picks the overload
		// whose parameter type matches the registered class, so adding a packet needs a matching
		// overload in CuriosFabricClientPayloadHandler.
		CuriosFabricClientPayloadHandler client = CuriosFabricClientPayloadHandler.getInstance();
		channel.registerClientbound(SPacketSyncData.class, SPacketSyncData.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketSyncCurios.class, SPacketSyncCurios.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketSyncStack.class, SPacketSyncStack.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketSyncModifiers.class, SPacketSyncModifiers.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketSyncRender.class, SPacketSyncRender.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketSyncActiveState.class, SPacketSyncActiveState.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketBreak.class, SPacketBreak.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketPage.class, SPacketPage.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketQuickMove.class, SPacketQuickMove.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketSetIcons.class, SPacketSetIcons.STREAM_CODEC, client::handle);
		channel.registerClientbound(SPacketGrabbedItem.class, SPacketGrabbedItem.STREAM_CODEC, client::handle);
	}

	public static NetworkChannel channel() {
		return channel;
	}

	/**
	 * Returns false instead of sending when the channel is missing or GeminiNetwork reports it
	 * cannot send to the server on it. This lets callers tell a dropped packet from a sent one.
	 */
	public static <T> boolean sendToServer(T payload) {
		if (channel == null || !GeminiNetwork.canSendToServer(channel)) return false;
		channel.sendToServer(payload);
		return true;
	}

	/**
	 * Sends only if the player's connection field is set and the channel reports that the player
	 * can receive this payload's class; otherwise it returns false without sending.
	 */
	public static boolean sendToPlayer(class_3222 player, Object payload) {
		if (channel == null || player.field_13987 == null || !channel.canSendTo(player, payload.getClass()))
			return false;
		sendUnchecked(player, payload);
		return true;

	}

	/**
	 * Unlike the other senders, this returns nothing and does no capability check. It skips
	 * sending only when the channel is null.
	 */
	public static void sendToTrackingAndSelf(class_1297 entity, Object payload) {
		if (channel != null) sendTrackingUnchecked(entity, payload);
	}

	/**
	 * An empty list returns false. Only the first payload's class is checked against the player
	 * before the whole list goes out as one bundle.
	 */
	public static boolean sendBundle(class_3222 player, List<?> payloads) {
		if (channel == null
				|| payloads.isEmpty()
				|| !channel.canSendTo(player, payloads.getFirst().getClass())) {
			return false;
		}
		channel.sendBundle(player, payloads);
		return true;
	}

	/**
	 * Sends with no checks at all; the public callers make the channel and player checks first.
	 */
	private static void sendUnchecked(class_3222 player, Object payload) {
		channel.sendTo(player, payload);
	}

	private static void sendTrackingUnchecked(class_1297 entity, Object payload) {
		channel.sendToTrackingAndSelf(entity, payload);
	}
}
