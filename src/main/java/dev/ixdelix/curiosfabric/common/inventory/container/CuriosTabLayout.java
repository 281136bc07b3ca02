/*
 * The layout of the curios tab, shared by its menu and screen: pages of 54 curio slots in a
 * 9-wide grid from y 17, then the player's inventory and hotbar as in a chest screen of that many
 * rows (3 to 6), and the page buttons right of the title.
 */
package dev.ixdelix.curiosfabric.common.inventory.container;

public final class CuriosTabLayout {
    public static final int SLOTS_PER_PAGE = 54;

    private CuriosTabLayout() {
    }

    public static int pageStart(int page) {
        return page * SLOTS_PER_PAGE;
    }

    public static int pageCount(int slotCount) {
        return Math.max(1, (slotCount + SLOTS_PER_PAGE - 1) / SLOTS_PER_PAGE);
    }

    public static int rows(int entriesOnPage) {
        return Math.max(3, Math.min(6, (entriesOnPage + 8) / 9));
    }

    public static int playerInventoryY(int rows) {
        return 30 + rows * 18;
    }

    public static int playerHotbarY(int rows) {
        return playerInventoryY(rows) + 58;
    }

    public static int imageHeight(int rows) {
        return playerHotbarY(rows) + 25;
    }

    public static int playerInventoryLabelY(int rows) {
        return imageHeight(rows) - 94;
    }

    public static int previousPageButtonX(int titleWidth) {
        return 8 + titleWidth + 4;
    }

    public static int nextPageButtonX(int titleWidth) {
        return previousPageButtonX(titleWidth) + 12;
    }
}
