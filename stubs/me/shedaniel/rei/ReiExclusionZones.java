/*
 * Stand-in for REI itself (not its API): when REI is loaded, start() creates the plug-ins named
 * under the rei_client entrypoint and keeps the zone providers they register per screen class;
 * zones answers a screen with the zones its class's providers give.
 */
package me.shedaniel.rei;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ReiExclusionZones implements ExclusionZones {
    private static final Map<Class<?>, List<Function<?, Collection<Rectangle>>>> PROVIDERS = new HashMap<>();

    public static void start() {
        if (FabricLoader.getInstance().isModLoaded("roughlyenoughitems")) {
            FabricLoader.getInstance().getEntrypoints("rei_client", REIClientPlugin.class)
                    .forEach(plugin -> plugin.registerExclusionZones(new ReiExclusionZones()));
        }
    }

    @Override
    public <T> void register(Class<? extends T> screenClass, Function<T, Collection<Rectangle>> provider) {
        PROVIDERS.computeIfAbsent(screenClass, type -> new ArrayList<>()).add(provider);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Rectangle> zones(class_437 screen) {
        List<Rectangle> zones = new ArrayList<>();
        for (Function provider : PROVIDERS.getOrDefault(screen.getClass(), List.of())) {
            zones.addAll((Collection<Rectangle>) provider.apply(screen));
        }
        return zones;
    }
}
