/*
 * Builds the screen areas that recipe-viewer overlays should keep clear of, shared by the EMI, JEI
 * and REI code. With no player it returns an immutable empty list.
 */
package dev.ixdelix.curiosfabric.common.integration;

import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_768;

public class CuriosExclusionAreas {

    public static List<class_768> create(CuriosScreen screen) {
        class_746 player = class_310.method_1551().field_1724;

        if (player != null) {
            List<class_768> areas = new ArrayList<>();

            int left = screen.field_2776 - screen.panelWidth;
            int top = screen.field_2800;

            List<Integer> grid = screen.method_17577().grid;

            int height = 0;
            if (!grid.isEmpty()) {
                // The first grid value sets the panel height, e.g. 4 gives 4 * 18 + 14 = 86. With
                // an empty grid the height stays 0 and no cosmetics area is added.
                height = (grid.getFirst() * 18) + 14;

                if (screen.method_17577().hasCosmetics)
                    areas.add(new class_768(screen.field_2776 - 30, top - 34, 28, 34));
            }

            // The panel area spans panelWidth to the left of screen.field_2776. It is added even
            // when its height is 0, and always after the cosmetics area.
            areas.add(new class_768(left, top, screen.panelWidth, height));

            return areas;
        }

        return Collections.emptyList();
    }
}
