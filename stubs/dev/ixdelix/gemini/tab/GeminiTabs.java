/*
 * Replacement for the Gemini library's tab registry: the registered tabs, headed by its own
 * vanilla inventory tab, shown on the inventory screens and on TabScreen screens as a row above
 * the screen (26 x 28 each, 27 apart) in their order, those whose visibleWhen holds. The selected
 * one is marked; a click on another runs its action and goes no further. Hooked in through
 * Fabric's screen events once the registry is first used.
 */
package dev.ixdelix.gemini.tab;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_490;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class GeminiTabs {
    private static final class_2960 TAB = class_2960.method_60655("gemini", "tab/tab");
    private static final class_2960 TAB_SELECTED = class_2960.method_60655("gemini", "tab/tab_selected");
    private static final GeminiTabs REGISTRY = new GeminiTabs();

    private final List<TabDefinition> tabs = new ArrayList<>();

    private GeminiTabs() {
        tabs.add(TabDefinition.builder(class_2960.method_60655("gemini", "inventory"))
                .title(class_2561.method_43471("container.inventory"))
                .icon(TabIcon.sprite(class_2960.method_60655("gemini", "tab/inventory")))
                .order(TabOrder.anchored(0))
                .visibleWhen(context -> context.player() != null)
                .selectedWhen(context -> context.screen() instanceof class_490 || context.screen() instanceof class_481)
                .action(context -> class_310.method_1551().method_1507(new class_490(context.player())))
                .build());
        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (screen instanceof class_465<?> handled && (screen instanceof class_490 || screen instanceof class_481 || screen instanceof TabScreen)) {
                hook(client, handled);
            }
        });
    }

    public static GeminiTabs registry() {
        return REGISTRY;
    }

    public synchronized void register(TabDefinition tab) {
        if (tabs.stream().anyMatch(other -> other.id().equals(tab.id()))) {
            throw new IllegalArgumentException("Tab " + tab.id() + " is already registered");
        }
        tabs.add(tab);
    }

    /** The tabs shown in that context, in their order. */
    public synchronized List<TabDefinition> visibleTabs(TabContext context) {
        return tabs.stream().sorted(Comparator.comparingInt(tab -> tab.order().anchor()))
                .filter(tab -> tab.visibleWhen().test(context)).toList();
    }

    private void hook(class_310 client, class_465<?> screen) {
        ScreenEvents.beforeRender(screen).register((rendered, drawContext, mouseX, mouseY, tickDelta) -> {
            TabContext context = new TabContext(client.field_1724, screen);
            List<TabDefinition> shown = visibleTabs(context);
            for (int index = 0; index < shown.size(); index++) {
                TabDefinition tab = shown.get(index);
                int x = screen.field_2776 + index * 27;
                drawContext.method_52706(tab.selectedWhen().test(context) ? TAB_SELECTED : TAB, x, screen.field_2800 - 28, 26, 28);
                if (tab.icon() != null) {
                    drawContext.method_52706(tab.icon().spriteId(), x + 5, screen.field_2800 - 22, 16, 16);
                }
            }
        });
        ScreenMouseEvents.allowMouseClick(screen).register((clicked, mouseX, mouseY, button) -> {
            int index = (int) Math.floor((mouseX - screen.field_2776) / 27);
            double inTab = mouseX - screen.field_2776 - index * 27;
            if (button != 0 || index < 0 || inTab >= 26 || mouseY < screen.field_2800 - 28 || mouseY >= screen.field_2800) {
                return true;
            }
            TabContext context = new TabContext(client.field_1724, screen);
            List<TabDefinition> shown = visibleTabs(context);
            if (index >= shown.size()) {
                return true;
            }
            if (!shown.get(index).selectedWhen().test(context)) {
                shown.get(index).action().accept(context);
            }
            return false;
        });
    }
}
