/*
 * Stand-in for JEI's plug-in interface: a plug-in has an id and may register GUI handlers.
 */
package mezz.jei.api;

import mezz.jei.api.registration.IGuiHandlerRegistration;
import net.minecraft.class_2960;

public interface IModPlugin {
    class_2960 getPluginUid();

    default void registerGuiHandlers(IGuiHandlerRegistration registration) {
    }
}
