/*
 * Stand-in for JEI's GUI handler registration: binds a handler to a container screen class.
 */
package mezz.jei.api.registration;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import net.minecraft.class_465;

public interface IGuiHandlerRegistration {
    <T extends class_465<?>> void addGuiContainerHandler(Class<? extends T> guiClass, IGuiContainerHandler<T> handler);
}
