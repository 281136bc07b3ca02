/*
 * Replacement for the Gemini library's TabOrder: tabs are listed by ascending anchor, equal
 * anchors in registration order.
 */
package dev.ixdelix.gemini.tab;

public record TabOrder(int anchor) {
    public static TabOrder anchored(int anchor) {
        return new TabOrder(anchor);
    }
}
