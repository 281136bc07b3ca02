/*
 * Stand-in for EMI itself (not its API): when EMI is loaded, start() creates the plug-ins named
 * under the emi entrypoint and keeps the area providers they register per screen class; areas
 * answers a screen with the bounds its class's providers give.
 */
package dev.emi.emi;

import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.widget.Bounds;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class EmiExclusionAreas implements EmiRegistry {
    private static final Map<Class<?>, List<BiConsumer<?, Consumer<Bounds>>>> PROVIDERS = new HashMap<>();

    public static void start() {
        if (FabricLoader.getInstance().isModLoaded("emi")) {
            FabricLoader.getInstance().getEntrypoints("emi", EmiPlugin.class).forEach(plugin -> plugin.register(new EmiExclusionAreas()));
        }
    }

    @Override
    public <T extends class_437> void addExclusionArea(Class<T> screenClass, BiConsumer<T, Consumer<Bounds>> area) {
        PROVIDERS.computeIfAbsent(screenClass, type -> new ArrayList<>()).add(area);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Bounds> areas(class_437 screen) {
        List<Bounds> areas = new ArrayList<>();
        for (BiConsumer provider : PROVIDERS.getOrDefault(screen.getClass(), List.of())) {
            provider.accept(screen, (Consumer<Bounds>) areas::add);
        }
        return areas;
    }
}
