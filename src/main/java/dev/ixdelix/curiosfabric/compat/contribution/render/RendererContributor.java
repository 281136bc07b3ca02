/*
 * Contract for a renderer: whether it supports a query and rendering it, plus fallback hooks.
 */
package dev.ixdelix.curiosfabric.compat.contribution.render;

import java.util.Optional;

public interface RendererContributor {
	boolean supports(RendererQuery query);

	boolean render(RendererQuery query);

	/**
	 * All three fallback hooks default to declining, so a contributor joins fallback rendering
	 * only by overriding them.
	 */
	default boolean supportsFallback(RendererQuery query) {
		return false;
	}

	default boolean ownsItemForFallback(RendererQuery query) {
		return false;
	}

	default Optional<String> fallbackSlot(RendererQuery query) {
		return Optional.empty();
	}
}
