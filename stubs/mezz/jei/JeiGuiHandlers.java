/*
 * Stand-in for JEI itself (not its API): when JEI is loaded, start() creates the plug-ins named
 * under the jei_mod_plugin entrypoint and keeps the GUI handlers they register per screen class;
 * extraAreas answers a screen with the areas its class's handlers give.
 */
package mezz.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_768;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JeiGuiHandlers implements IGuiHandlerRegistration {
    private static final Map<Class<?>, List<IGuiContainerHandler<?>>> HANDLERS = new HashMap<>();

    public static void start() {
        if (FabricLoader.getInstance().isModLoaded("jei")) {
            FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class)
                    .forEach(plugin -> plugin.registerGuiHandlers(new JeiGuiHandlers()));
        }
    }

    @Override
    public <T extends class_465<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> handler) {
        HANDLERS.computeIfAbsent(guiClass, type -> new ArrayList<>()).add(handler);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<class_768> extraAreas(class_437 screen) {
        List<class_768> areas = new ArrayList<>();
        for (IGuiContainerHandler handler : HANDLERS.getOrDefault(screen.getClass(), List.of())) {
            areas.addAll(handler.getGuiExtraAreas((class_465<?>) screen));
        }
        return areas;
    }
}
