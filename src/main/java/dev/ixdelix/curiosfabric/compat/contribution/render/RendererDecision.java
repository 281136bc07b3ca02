/*
 * Outcome of choosing a renderer: a state, the winning slot source if any, and a detail message.
 * Only the UNIQUE factories put a source in; the NONE, AMBIGUOUS and FAILED factories always leave
 * it empty. The constructor rejects null fields, so an absent source is an empty Optional and an
 * absent detail is an empty string, never null.
 */
package dev.ixdelix.curiosfabric.compat.contribution.render;

import dev.ixdelix.curiosfabric.api.type.SlotSource;

import java.util.Optional;

public record RendererDecision(RendererDecision.State state, Optional<SlotSource> source, String detail) {
	public enum State {
		NONE,
		UNIQUE,
		AMBIGUOUS,
		FAILED
	}

	/**
	 * The Optional itself must be non-null even when it holds no source.
	 */
	public RendererDecision(State state, Optional<SlotSource> source, String detail) {
		if (state == null || source == null || detail == null) {
			throw new IllegalArgumentException("renderer decision fields must not be null");
		}

		this.state = state;
		this.source = source;
		this.detail = detail;
	}

	/**
	 * Uses an empty detail string.
	 */
	public static RendererDecision none() {
		return none("");
	}

	public static RendererDecision none(String detail) {
		return new RendererDecision(State.NONE, Optional.empty(), detail);
	}

	public static RendererDecision unique(SlotSource source) {
		return unique(source, "");
	}

	/**
	 * Optional.of throws NullPointerException for a null source, so a UNIQUE decision always
	 * carries one.
	 */
	public static RendererDecision unique(SlotSource source, String detail) {
		return new RendererDecision(State.UNIQUE, Optional.of(source), detail);
	}

	public static RendererDecision ambiguous(String detail) {
		return new RendererDecision(State.AMBIGUOUS, Optional.empty(), detail);
	}

	public static RendererDecision failed(String detail) {
		return new RendererDecision(State.FAILED, Optional.empty(), detail);
	}
}
