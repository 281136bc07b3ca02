/*
 * Holds an immutable view of one side's generation together with its contributions keyed by bridge
 * id; the constructor rejects null fields and copies the map.
 */
package dev.ixdelix.curiosfabric.compat.engine.state;

import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContribution;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeGeneration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public record BridgeSideSnapshot(
	BridgeGeneration generation,
	Map<String, BridgeContribution> contributions) {
	public BridgeSideSnapshot {
		if (generation == null || contributions == null)
			throw new IllegalArgumentException("snapshot fields must not be null");

		// The copy keeps the bridge order, and later changes to the caller's map never show up in
		// the snapshot.
		contributions = Collections.unmodifiableMap(new LinkedHashMap<>(contributions));
	}
}
