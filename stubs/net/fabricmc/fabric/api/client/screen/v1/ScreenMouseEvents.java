/*
 * Stand-in for Fabric API's ScreenMouseEvents: per screen, whether a click may reach it, and
 * before it does.
 */
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

public final class ScreenMouseEvents {
    private ScreenMouseEvents() {
    }

    /**
     * A null screen gets an event here, stored under null, unlike Fabric API, which throws;
     * after-click, release and scroll events are absent.
     */
    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return ScreenEvents.of(screen, AllowMouseClick.class, listeners -> (clicked, mouseX, mouseY, button) -> {
            for (AllowMouseClick listener : listeners) {
                if (!listener.allowMouseClick(clicked, mouseX, mouseY, button)) return false;
            }
            return true;
        });
    }

    public static Event<BeforeMouseClick> beforeMouseClick(class_437 screen) {
        return ScreenEvents.of(screen, BeforeMouseClick.class, listeners -> (clicked, mouseX, mouseY, button) -> {
            for (BeforeMouseClick listener : listeners) listener.beforeMouseClick(clicked, mouseX, mouseY, button);
        });
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    public interface BeforeMouseClick {
        void beforeMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }
}
