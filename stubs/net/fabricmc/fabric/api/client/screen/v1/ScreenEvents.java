/*
 * Stand-in for Fabric API's ScreenEvents: after a screen's init, and per screen before each render.
 * A screen's own events are forgotten when it is laid out again (the game's Screen calls clear, as
 * Fabric API's hook there does), so listeners are added again from AFTER_INIT.
 */
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

public final class ScreenEvents {
    private static final Map<class_437, Map<Class<?>, Event<?>>> PER_SCREEN = new WeakHashMap<>();

    public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class,
            listeners -> (client, screen, width, height) -> { for (AfterInit listener : listeners) listener.afterInit(client, screen, width, height); });

    private ScreenEvents() {
    }

    public static Event<BeforeRender> beforeRender(class_437 screen) {
        return of(screen, BeforeRender.class, listeners -> (rendered, context, mouseX, mouseY, tickDelta) -> {
            for (BeforeRender listener : listeners) listener.beforeRender(rendered, context, mouseX, mouseY, tickDelta);
        });
    }

    /** Host side: forgets the screen's own events before it is laid out again. */
    public static synchronized void clear(class_437 screen) {
        PER_SCREEN.remove(screen);
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> Event<T> of(class_437 screen, Class<T> type, Function<T[], T> invoker) {
        return (Event<T>) PER_SCREEN.computeIfAbsent(screen, key -> new HashMap<>())
                .computeIfAbsent(type, key -> EventFactory.createArrayBacked(type, invoker));
    }

    public interface AfterInit {
        void afterInit(class_310 client, class_437 screen, int scaledWidth, int scaledHeight);
    }

    public interface BeforeRender {
        void beforeRender(class_437 screen, class_332 drawContext, int mouseX, int mouseY, float tickDelta);
    }
}
