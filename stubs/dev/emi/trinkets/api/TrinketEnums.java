/*
 * Stand-in for Trinkets' TrinketEnums: what happens to a trinket when its wearer dies.
 */
package dev.emi.trinkets.api;

public final class TrinketEnums {
    private TrinketEnums() {
    }

    public enum DropRule {
        KEEP,
        DROP,
        DESTROY,
        DEFAULT
    }
}
