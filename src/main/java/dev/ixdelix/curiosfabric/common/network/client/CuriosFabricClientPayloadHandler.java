/*
 * Receives every server-to-client payload registered in NetworkHandler and passes it straight to
 * the matching CuriosFabricClientPackets.handle overload. A single shared instance holds no state.
 * Having one handle overload per packet type lets NetworkHandler register the same client::handle
 * reference for every clientbound packet, with Java choosing the overload from the registered
 * class.
 */
package dev.ixdelix.curiosfabric.common.network.client;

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

public class CuriosFabricClientPayloadHandler {
	/**
	 * Created once when the class loads and returned by getInstance, so every caller shares the
	 * same instance.
	 */
	private static final CuriosFabricClientPayloadHandler INSTANCE = new CuriosFabricClientPayloadHandler();

	public static CuriosFabricClientPayloadHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Each overload only forwards, so a new clientbound packet type needs an overload both here
	 * and in CuriosFabricClientPackets, or the method reference in NetworkHandler will not
	 * resolve.
	 */
	public void handle(final SPacketSetIcons data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketQuickMove data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketPage data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketBreak data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketSyncRender data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketSyncModifiers data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketSyncData data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketSyncCurios data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketGrabbedItem data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketSyncStack data) {
		CuriosFabricClientPackets.handle(data);
	}

	public void handle(final SPacketSyncActiveState data) {
		CuriosFabricClientPackets.handle(data);
	}
}
