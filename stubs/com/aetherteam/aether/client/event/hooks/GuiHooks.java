/*
 * Stand-in for the Aether's client GUI hooks around its accessory screen: the inventory button, the
 * screen, and the key that closes it. The stand-in has no such screen.
 */
package com.aetherteam.aether.client.event.hooks;

public final class GuiHooks {
    private GuiHooks() {}

    public static boolean isAccessoryButtonEnabled() {
        return true;
    }

    public static void openAccessoryMenu() {}

    public static void closeContainerMenu(int key, int action) {}
}
