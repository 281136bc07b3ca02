/*
 * Replacement for the Gemini library's respawn strategies: whether a respawned player's new entity
 * gets a copy of the old one's component.
 */
package dev.ixdelix.gemini.component;

public enum RespawnCopyStrategy {
    ALWAYS_COPY,
    NEVER_COPY
}
