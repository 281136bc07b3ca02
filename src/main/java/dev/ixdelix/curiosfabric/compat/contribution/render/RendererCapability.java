/*
 * Pairs a slot source with an item stack; the constructor throws IllegalArgumentException when
 * either one is null, so both fields can be read without null checks.
 */
package dev.ixdelix.curiosfabric.compat.contribution.render;

import dev.ixdelix.curiosfabric.api.type.SlotSource;

import net.minecraft.class_1799;

public record RendererCapability(SlotSource source, class_1799 stack) {
	public RendererCapability(SlotSource source, class_1799 stack) {
		if (source == null || stack == null) {
			throw new IllegalArgumentException("renderer capability fields must not be null");
		}

		this.source = source;
		this.stack = stack;
	}
}
