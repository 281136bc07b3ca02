/*
 * Holds the GUI texture ids, all in the curiosfabric namespace. Two lookups pick the tab
 * background for a row count and the page-button image for a button's direction and state.
 */
package dev.ixdelix.curiosfabric.client.gui;

import net.minecraft.class_2960;

public final class CuriosGuiTextures {
    public static final class_2960 INVENTORY = id("textures/gui/curios/inventory.png");
    public static final class_2960 TAB_ICON = id("tab/curios");

    private static final class_2960 PAGE_PREVIOUS = id("textures/gui/curios/page/previous.png");
    private static final class_2960 PAGE_PREVIOUS_HOVER = id("textures/gui/curios/page/previous_hover.png");
    private static final class_2960 PAGE_PREVIOUS_DISABLED = id("textures/gui/curios/page/previous_disabled.png");
    private static final class_2960 PAGE_NEXT = id("textures/gui/curios/page/next.png");
    private static final class_2960 PAGE_NEXT_HOVER = id("textures/gui/curios/page/next_hover.png");
    private static final class_2960 PAGE_NEXT_DISABLED = id("textures/gui/curios/page/next_disabled.png");

    /**
     * Indexed directly by row count. Entries 0 to 2 stay null because tabBackground clamps rows to
     * 3 through 6 before indexing.
     */
    private static final class_2960[] TAB_BACKGROUNDS = {
            null, null, null,
            id("textures/gui/container/curios_tab_3.png"),
            id("textures/gui/container/curios_tab_4.png"),
            id("textures/gui/container/curios_tab_5.png"),
            id("textures/gui/container/curios_tab_6.png")
    };

    private CuriosGuiTextures() {}

    public static class_2960 tabBackground(int rows) {
        // Clamps out-of-range counts so the lookup never hits a null entry or goes past the end.
        // For example, rows 1 gives index 3 and rows 9 gives index 6.
        return TAB_BACKGROUNDS[Math.max(3, Math.min(6, rows))];
    }

    public static class_2960 pageButton(boolean next, boolean hovered, boolean available) {
        // Unavailability is checked before hover, so a disabled button keeps its disabled image
        // even under the cursor.
        if (!available) {
            return next ? PAGE_NEXT_DISABLED : PAGE_PREVIOUS_DISABLED;
        }
        if (hovered) {
            return next ? PAGE_NEXT_HOVER : PAGE_PREVIOUS_HOVER;
        }
        return next ? PAGE_NEXT : PAGE_PREVIOUS;
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("curiosfabric", path);
    }
}
