/*
 * Everything a renderer contributor needs for one render call: slot source, stack, slot context,
 * raw render arguments, a client flag and an optional fallback slot id. Queries never change after
 * construction; withFallbackSlot returns a new query, which is how a fallback choice is attached
 * after an initial query has been built. Both constructors end in the same checks, so every
 * instance has non-null core fields and at least 12 arguments.
 */
package dev.ixdelix.curiosfabric.compat.contribution.render;

import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.SlotSource;

import javax.annotation.Nullable;

import net.minecraft.class_1799;

public record RendererQuery(SlotSource slotSource, class_1799 stack, SlotContext slotContext, Object[] arguments, boolean client,
		@Nullable String fallbackSlot) {
	public RendererQuery(SlotSource slotSource, class_1799 stack, SlotContext slotContext, Object[] arguments, boolean client) {
		this(slotSource, stack, slotContext, arguments, client, null);
	}

	public RendererQuery(SlotSource slotSource, class_1799 stack, SlotContext slotContext, Object[] arguments, boolean client,
			@Nullable String fallbackSlot) {
		if (slotSource == null || stack == null || slotContext == null || arguments == null) {
			throw new IllegalArgumentException("renderer query fields must not be null");
		}

		// Only the length is checked: 12 or more arguments pass, and the elements themselves may
		// be null or of any type.
		if (arguments.length < 12) {
			throw new IllegalArgumentException("renderer query requires the standard 12 arguments");
		}

		this.slotSource = slotSource;
		this.stack = stack;
		this.slotContext = slotContext;
		// The array is stored as given, not copied, so later writes by the caller show through,
		// and record equality compares it by reference.
		this.arguments = arguments;
		this.client = client;
		this.fallbackSlot = fallbackSlot;
	}

	/**
	 * Goes through the checking constructor again; passing null clears the fallback slot.
	 */
	public RendererQuery withFallbackSlot(@Nullable String fallbackSlot) {
		return new RendererQuery(slotSource, stack, slotContext, arguments, client, fallbackSlot);
	}
}
