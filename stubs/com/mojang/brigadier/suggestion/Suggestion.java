/*
 * Stand-in for Brigadier's Suggestion: one suggested text (its input range is not modelled).
 */
package com.mojang.brigadier.suggestion;

public record Suggestion(String getText) {
}
