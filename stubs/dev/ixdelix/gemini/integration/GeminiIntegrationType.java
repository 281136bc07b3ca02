/*
 * Replacement for the Gemini library's integration side: COMMON applies on both sides, CLIENT only
 * on the client.
 */
package dev.ixdelix.gemini.integration;

public enum GeminiIntegrationType {
    COMMON,
    CLIENT
}
