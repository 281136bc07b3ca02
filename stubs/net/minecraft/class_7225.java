/*
 * Stand-in for Minecraft's RegistryWrapper (intermediary class_7225); only its WrapperLookup is named.
 */
package net.minecraft;

public interface class_7225<T> {
    /** Stand-in for RegistryWrapper.WrapperLookup: the registries a codec may look into. */
    interface class_7874 {
        class_7874 STATIC = new class_7874() {
        };
    }
}
