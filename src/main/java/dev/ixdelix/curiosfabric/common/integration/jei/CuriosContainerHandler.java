/*
 * JEI container handler that reports the shared Curios exclusion areas of a CuriosScreen as extra
 * GUI areas for JEI to avoid.
 */
package dev.ixdelix.curiosfabric.common.integration.jei;

import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.curiosfabric.common.integration.CuriosExclusionAreas;

import java.util.List;

import javax.annotation.Nonnull;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;

import net.minecraft.class_768;

public class CuriosContainerHandler implements IGuiContainerHandler<CuriosScreen> {

    @Override
    @Nonnull
    public List<class_768> getGuiExtraAreas(@Nonnull CuriosScreen screen) {
        // The list is returned as built; when there is no player it is an immutable empty list.
        return CuriosExclusionAreas.create(screen);
    }
}
