/*
 * Stand-in for Fabric API's KeyBindingHelper: adds a mod's key binding to the game's options. The
 * binding is live from its constructor on, as in the game, so this only hands it back.
 */
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        return keyBinding;
    }
}
