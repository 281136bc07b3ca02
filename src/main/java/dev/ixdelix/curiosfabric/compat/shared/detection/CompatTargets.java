/*
 * Tells which of the bridged mods are loaded, asking the loader by mod id and caching the answer,
 * and loads foreign classes by name without initializing them. It loads no game or foreign class
 * of its own, so the mixin plugin may call it while mixins are being configured.
 */
package dev.ixdelix.curiosfabric.compat.shared.detection;

import net.fabricmc.loader.api.FabricLoader;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CompatTargets {
    private static final Map<String, Boolean> LOADED = new ConcurrentHashMap<>();
    /** The accessory screens of Accessories, the NeoForge curios mod and the Aether. */
    private static final Set<String> FOREIGN_ACCESSORY_SCREENS = Set.of(
            "io.wispforest.accessories.client.gui.AccessoriesScreen",
            "io.wispforest.accessories.client.gui.AccessoriesExperimentalScreen",
            "top.theillusivec4.curios.client.gui.CuriosScreen",
            "top.theillusivec4.curios.client.gui.CuriosScreenV2",
            "com.aetherteam.aether.client.gui.screen.inventory.AccessoriesScreen"
    );

    private CompatTargets() {
    }

    private static boolean loaded(String modId) {
        return LOADED.computeIfAbsent(modId, id -> FabricLoader.getInstance().isModLoaded(id));
    }

    public static boolean isNeoforgeLoaded() {
        return loaded("neoforge");
    }

    public static boolean isNeoforgeCuriosLoaded() {
        return loaded("curios");
    }

    public static boolean isTrinketsLoaded() {
        return loaded("trinkets");
    }

    public static boolean isAccessoriesLoaded() {
        return loaded("accessories");
    }

    public static boolean isAetherLoaded() {
        return loaded("aether");
    }

    public static boolean isForeignAccessoryScreen(String className) {
        return FOREIGN_ACCESSORY_SCREENS.contains(className);
    }

    public static @Nullable Class<?> loadClass(String className) {
        try {
            return Class.forName(className, false, CompatTargets.class.getClassLoader());
        } catch (Throwable ignored) {
            return null;
        }
    }
}
