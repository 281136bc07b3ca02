/*
 * Holds the curios-opening key binding as a public, non-final static field created at class load.
 */
package dev.ixdelix.curiosfabric.client;

import net.minecraft.class_304;

public class KeyRegistry {
    // Default key code 71 is the GLFW code for G
    public static class_304 openCurios = new class_304(
            "key.curiosfabric.open.desc",
            71,
            "key.curiosfabric.category"
    );
}
