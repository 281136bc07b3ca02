/*
 * Stand-in for Brigadier's Suggestions: the suggestions for one argument, sorted by text.
 */
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<Suggestion> getList) {
}
