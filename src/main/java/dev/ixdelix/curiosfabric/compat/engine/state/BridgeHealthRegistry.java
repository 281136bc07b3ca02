/*
 * Keeps the latest BridgeHealth for each pairing of bridge id and side in a concurrent map, so
 * threads can put and read without extra locking. A later put for the same pair replaces the
 * earlier value, and get returns an empty Optional when nothing has been stored.
 */
package dev.ixdelix.curiosfabric.compat.engine.state;

import dev.ixdelix.curiosfabric.compat.core.contract.BridgeHealth;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeSide;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class BridgeHealthRegistry {
	private final Map<Key, BridgeHealth> health = new ConcurrentHashMap<>();

	public void put(final String bridgeId, final BridgeSide side, final BridgeHealth value) {
		this.health.put(new Key(bridgeId, side), value);
	}

	public Optional<BridgeHealth> get(final String bridgeId, final BridgeSide side) {
		return Optional.ofNullable(this.health.get(new Key(bridgeId, side)));
	}

	/**
	 * Record equality covers both components, so the fresh Key that get builds matches the entry
	 * that put stored.
	 */
	private record Key(String bridgeId, BridgeSide side) {}
}
