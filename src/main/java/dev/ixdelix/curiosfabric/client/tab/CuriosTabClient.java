/*
 * Adds one inventory tab, id curiosfabric:curios, to the shared tab registry. The tab's
 * visibility, highlight and click action are all computed from the tab context's player and
 * current screen.
 */
package dev.ixdelix.curiosfabric.client.tab;

import dev.ixdelix.curiosfabric.client.gui.CuriosGuiTextures;
import dev.ixdelix.curiosfabric.client.gui.CuriosScreenNavigator;
import dev.ixdelix.curiosfabric.client.gui.CuriosTabScreen;
import dev.ixdelix.gemini.tab.GeminiTabs;
import dev.ixdelix.gemini.tab.TabDefinition;
import dev.ixdelix.gemini.tab.TabIcon;
import dev.ixdelix.gemini.tab.TabOrder;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public final class CuriosTabClient {
    private CuriosTabClient() {
    }

    public static void register() {
        GeminiTabs.registry().register(TabDefinition.builder(class_2960.method_60655("curiosfabric", "curios"))
                .owner("curiosfabric")
                .title(class_2561.method_43471("menu.tabs.curios"))
                .icon(TabIcon.sprite(CuriosGuiTextures.TAB_ICON))
                .order(TabOrder.anchored(2_000))
                .visibleWhen(context -> context.player() != null)
                .selectedWhen(context -> context.screen() instanceof CuriosTabScreen)
                .action(context -> {
                    // Clicking while the curios screen is already open does nothing, and the
                    // player check guards the open call. Otherwise the tab always opens at page
                    // index 0.
                    if (!(context.screen() instanceof CuriosTabScreen) && context.player() != null) {
                        CuriosScreenNavigator.openTab(context.player(), 0);
                    }
                })
                .build());
    }
}
