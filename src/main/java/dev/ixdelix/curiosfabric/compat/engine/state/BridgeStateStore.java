/*
 * Holds, for each BridgeSide, a generation counter and the contributions that bridges have
 * recorded under their ids. Every method synchronizes on the store, so a snapshot always pairs a
 * generation with the contributions current at that same moment. invalidate advances the
 * generation and empties that side's contributions, and bridges then put fresh ones for the new
 * generation.
 */
package dev.ixdelix.curiosfabric.compat.engine.state;

import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContribution;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeGeneration;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeSide;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class BridgeStateStore {
	private final Map<BridgeSide, BridgeGeneration> generations = new EnumMap<>(BridgeSide.class);
	private final Map<BridgeSide, Map<String, BridgeContribution>> contributions = new EnumMap<>(BridgeSide.class);

	/**
	 * Both sides are seeded here, so for CLIENT and SERVER the lookups in the other methods never
	 * find a missing entry.
	 */
	public BridgeStateStore() {
		this.generations.put(BridgeSide.CLIENT, BridgeGeneration.initial());
		this.generations.put(BridgeSide.SERVER, BridgeGeneration.initial());
		// LinkedHashMap keeps the order in which bridges first put contributions, and snapshots
		// carry that order forward.
		this.contributions.put(BridgeSide.CLIENT, new LinkedHashMap<>());
		this.contributions.put(BridgeSide.SERVER, new LinkedHashMap<>());
	}

	/**
	 * Advances the counter and stores the new value in a single locked step, so two callers never
	 * receive the same generation.
	 */
	public synchronized BridgeGeneration nextGeneration(final BridgeSide side) {
		final var value = this.generations.get(side).next();
		this.generations.put(side, value);
		return value;
	}

	public synchronized BridgeGeneration currentGeneration(final BridgeSide side) {
		return this.generations.get(side);
	}

	public synchronized void put(final String bridgeId, final BridgeSide side, final BridgeContribution contribution) {
		this.contributions.get(side).put(bridgeId, contribution);
	}

	public synchronized BridgeSideSnapshot snapshot(final BridgeSide side) {
		// The copy is taken while the lock is held, so later puts or an invalidate leave the
		// returned snapshot unchanged.
		return new BridgeSideSnapshot(this.generations.get(side),
			Collections.unmodifiableMap(new LinkedHashMap<>(this.contributions.get(side))));
	}

	public synchronized Optional<BridgeContribution> contribution(final String bridgeId, final BridgeSide side) {
		return Optional.ofNullable(this.contributions.get(side).get(bridgeId));
	}

	public synchronized void invalidate(final BridgeSide side) {
		// The generation moves forward even when the side has no contributions, so any snapshot
		// taken earlier is older than the state that follows.
		this.generations.put(side, this.generations.get(side).next());
		this.contributions.get(side).clear();
	}
}
