/*
 * Stand-in for Fabric API's TriState: true, false, or no opinion.
 */
package net.fabricmc.fabric.api.util;

public enum TriState {
    DEFAULT,
    TRUE,
    FALSE;

    public boolean get() {
        return this == TRUE;
    }

    public boolean orElse(boolean value) {
        return this == DEFAULT ? value : get();
    }
}
