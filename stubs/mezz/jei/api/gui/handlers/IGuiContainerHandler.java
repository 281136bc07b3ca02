/*
 * Stand-in for JEI's container screen handler: the extra screen areas JEI keeps clear of.
 */
package mezz.jei.api.gui.handlers;

import net.minecraft.class_465;
import net.minecraft.class_768;

import java.util.List;

public interface IGuiContainerHandler<T extends class_465<?>> {
    default List<class_768> getGuiExtraAreas(T containerScreen) {
        return List.of();
    }
}
