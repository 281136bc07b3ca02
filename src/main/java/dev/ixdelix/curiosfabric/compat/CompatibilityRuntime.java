/*
 * Static entry point that forwards every compatibility operation to one shared
 * CompatibilityCoordinator, built when the class loads from the built-in bridge catalog. Refresh
 * calls build a DATA-phase context for a side, reason and authority flag, then ask the coordinator
 * to refresh with it. Tag mirroring instead asks the coordinator for its current context in the
 * TAGS phase. Item, slot, renderer, resource and invalidation queries pass straight through, so
 * every caller reads and changes the same coordinator state. Renderer calls first get a fallback
 * slot from the coordinator and attach it to the query before deciding or rendering.
 */
package dev.ixdelix.curiosfabric.compat;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererDecision;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererQuery;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotDataDirectory;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgePhase;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeRefreshReason;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeSide;
import dev.ixdelix.curiosfabric.compat.engine.CompatibilityCoordinator;
import dev.ixdelix.curiosfabric.compat.engine.registry.CompatibilityBridgeRegistry;
import dev.ixdelix.curiosfabric.compat.engine.registry.CompatibilityModuleCatalog;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3503;

public final class CompatibilityRuntime {
	/**
	 * Created once during class initialization and never replaced, so whatever one refresh or
	 * invalidation leaves behind is what all later static calls see.
	 */
	private static final CompatibilityCoordinator COORDINATOR = new CompatibilityCoordinator(new CompatibilityBridgeRegistry(CompatibilityModuleCatalog.builtInBridges()));

	/**
	 * Private so the class is only used through its static methods.
	 */
	private CompatibilityRuntime() {
	}

	/**
	 * The raw reason string only selects the enum value; the log line always shows "server", not
	 * the string passed in.
	 */
	public static void refresh(String reason, boolean authoritative) {
		refresh(BridgeSide.SERVER, parseReason(reason), "server", authoritative);
	}

	/**
	 * Unlike the server path, the caller's raw string is logged, so an unrecognised reason that
	 * becomes INIT still shows its original text.
	 */
	public static void refreshClient(String reason, boolean authoritative) {
		refresh(BridgeSide.CLIENT, parseReason(reason), reason, authoritative);
	}

	/**
	 * Builds a fresh DATA context like the other refresh paths but hands it to the coordinator's
	 * per-source refresh and writes no log line.
	 */
	public static void refreshSource(SlotSource source, BridgeSide side, BridgeRefreshReason reason, boolean authoritative) {
		BridgeContext context = COORDINATOR.newContext(side, BridgePhase.DATA, reason, authoritative);
		COORDINATOR.refreshSource(source, context);
	}

	/**
	 * Passes INIT and a non-authoritative flag to currentContext rather than newContext; the
	 * client flag picks CLIENT, otherwise SERVER.
	 */
	public static void mirrorTags(Map<class_2960, List<class_3503.class_5145>> tags, boolean client) {
		BridgeContext context = COORDINATOR.currentContext(client ? BridgeSide.CLIENT : BridgeSide.SERVER, BridgePhase.TAGS,
				BridgeRefreshReason.INIT, false);
		COORDINATOR.mirrorTags(tags, context);
	}

	public static List<SlotDataDirectory> slotDataDirectories() {
		return COORDINATOR.slotDataDirectories();
	}

	public static boolean isSlotNamespace(String namespace) {
		return COORDINATOR.isSlotNamespace(namespace);
	}

	public static Optional<String> nativeMappedId(SlotSource source, String upstreamId) {
		return COORDINATOR.nativeMappedId(source, upstreamId);
	}

	public static String translationKey(String slotId, String mappingId, SlotSource source) {
		return COORDINATOR.translationKey(slotId, mappingId, source);
	}

	public static Set<String> slotsForItem(class_1799 stack, boolean client) {
		return COORDINATOR.slotsForItem(stack, client);
	}

	public static Set<String> slotsForItem(class_1799 stack, class_1309 entity, boolean client) {
		return COORDINATOR.slotsForItem(stack, entity, client);
	}

	public static boolean matchesItemSlot(String slotId, class_1799 stack, boolean client) {
		return COORDINATOR.matchesItemSlot(slotId, stack, client);
	}

	public static boolean matchesItemSlot(String slotId, class_1799 stack, class_1309 entity, boolean client) {
		return COORDINATOR.matchesItemSlot(slotId, stack, entity, client);
	}

	public static Optional<ICurioItem> resolveItemBehavior(class_1799 stack) {
		return COORDINATOR.resolveItemBehavior(stack);
	}

	/**
	 * A null slot type falls back to the CURIOSFABRIC source, and the query is always built as
	 * client side. The fallback slot is computed from the query before it has one, then attached
	 * with withFallbackSlot before the decision is made.
	 */
	public static RendererDecision rendererDecision(ISlotType slotType, class_1799 stack, SlotContext slotContext, Object[] arguments) {
		RendererQuery query = new RendererQuery(slotType == null ? SlotSource.CURIOSFABRIC : slotType.getSource(), stack, slotContext, arguments, true);
		return COORDINATOR.rendererDecision(query.withFallbackSlot(COORDINATOR.rendererFallbackSlot(query)));
	}

	/**
	 * Builds the query with the same steps as rendererDecision, so both calls pass the coordinator
	 * a query shaped the same way.
	 */
	public static boolean render(ISlotType slotType, class_1799 stack, SlotContext slotContext, Object[] arguments) {
		RendererQuery query = new RendererQuery(slotType == null ? SlotSource.CURIOSFABRIC : slotType.getSource(), stack, slotContext, arguments, true);
		return COORDINATOR.render(query.withFallbackSlot(COORDINATOR.rendererFallbackSlot(query)));
	}

	public static Collection<class_2960> resourceDependencies() {
		return COORDINATOR.resourceDependencies();
	}

	public static void invalidate(BridgeInvalidationReason reason) {
		COORDINATOR.invalidate(reason);
	}

	/**
	 * Invalidates only the CLIENT side, always with the CLIENT_DISCONNECT reason.
	 */
	public static void invalidateClient() {
		COORDINATOR.invalidateSide(BridgeSide.CLIENT, BridgeInvalidationReason.CLIENT_DISCONNECT);
	}

	/**
	 * Does no logging itself; it only calls logHealth on the coordinator.
	 */
	public static void logHealth() {
		COORDINATOR.logHealth();
	}

	/**
	 * The context is created before the log line and the refresh, so the refresh runs with the
	 * side, reason and authority flag that were logged.
	 */
	private static void refresh(BridgeSide side, BridgeRefreshReason reason, String detail, boolean authoritative) {
		BridgeContext context = COORDINATOR.newContext(side, BridgePhase.DATA, reason, authoritative);
		CuriosFabricConstants.LOG.info("Refreshing compatibility bridges side={} reason={} authoritative={}", side, detail, authoritative);
		COORDINATOR.refresh(context);
	}

	/**
	 * Maps known lifecycle strings to refresh reasons; both "data_pack_reload" and
	 * "end_data_pack_reload" become DATA_PACK_RELOAD. Matching is exact and case-sensitive, so
	 * "respawn" gives RESPAWN while "Respawn", "", null or any other string gives INIT.
	 */
	private static BridgeRefreshReason parseReason(String reason) {
		// Null is replaced by an empty string because switching on a null String throws
		// NullPointerException.
		return switch (reason == null ? "" : reason) {
		case "login" -> BridgeRefreshReason.LOGIN;
		case "respawn" -> BridgeRefreshReason.RESPAWN;
		case "data_pack_reload", "end_data_pack_reload" -> BridgeRefreshReason.DATA_PACK_RELOAD;
		case "server_starting" -> BridgeRefreshReason.SERVER_STARTING;
		case "server_started" -> BridgeRefreshReason.SERVER_STARTED;
		case "client_sync" -> BridgeRefreshReason.CLIENT_SYNC;
		default -> BridgeRefreshReason.INIT;
		};
	}
}
