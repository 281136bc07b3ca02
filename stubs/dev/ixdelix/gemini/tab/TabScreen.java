/*
 * Replacement for the Gemini library's TabScreen marker: a screen that shows the inventory tabs.
 * When the vanilla inventory tab leaves such a screen, the screen's owner closes its menu.
 */
package dev.ixdelix.gemini.tab;

public interface TabScreen {
}
