/*
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client and its world.
 */
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The client's player; null while no world is joined. */
    public class_746 field_1724;

    /** The client's world; null while no world is joined. */
    public class_638 field_1687;

    /** The screen shown; null in game. */
    public class_437 field_1755;

    /** textRenderer, options, keyboard, mouse */
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774 = new class_309(this);
    public final class_312 field_1729 = new class_312(this);
    private final class_1041 window = new class_1041();
    private final class_1060 textureManager = new class_1060();
    private final class_898 entityRenderDispatcher = new class_898();

    public class_1041 method_22683() {
        return window;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }

    /** getEntityRenderDispatcher */
    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    /** getSpriteAtlas: a sprite is found when its texture file (textures/<path>.png) is on the classpath, else it is the missing sprite. */
    public java.util.function.Function<class_2960, class_1058> method_1549(class_2960 atlas) {
        return id -> new class_1058(atlas, new class_7764(class_1060.exists(class_2960.method_60655(id.method_12836(), "textures/" + id.method_12832() + ".png"))
                ? id : class_1047.method_4539()));
    }

    /** tick: the screen's tick, the game's keys (the inventory key opens the inventory), then Fabric API's END_CLIENT_TICK. */
    public void method_1574() {
        if (field_1755 != null) {
            field_1755.method_25393();
        }
        while (field_1690.field_1822.method_1436()) {
            if (field_1724 != null && field_1755 == null) {
                method_1507(field_1724.method_7337() ? new class_481(field_1724, class_7701.field_40182, false) : new class_490(field_1724));
            }
        }
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** render: one frame; the world's players (their feature renderers run), then the screen, after Fabric API's beforeRender. */
    public void method_1523(boolean tick) {
        class_332 context = new class_332();
        if (field_1687 != null) {
            for (class_1297 entity : java.util.List.copyOf(field_1687.entities())) {
                entityRenderDispatcher.method_3954(entity, 0, 0, 0, 0.0F, 1.0F, new class_4587(), new class_4597() {
                }, 15728880);
            }
        }
        if (field_1755 != null) {
            class_437 screen = field_1755;
            int mouseX = (int) field_1729.field_1795;
            int mouseY = (int) field_1729.field_1794;
            net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.beforeRender(screen).invoker().beforeRender(screen, context, mouseX, mouseY, 1.0F);
            screen.method_25394(context, mouseX, mouseY, 1.0F);
        }
    }

    /** Shows the screen (null closes it). */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) {
            field_1755.method_25432();
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, 427, 240);
        }
    }

    private final java.util.Queue<Runnable> tasks = new java.util.ArrayDeque<>();
    private class_634 networkHandler;

    /** Runs the task on the client thread, at the next client tick. */
    public void method_18858(Runnable task) {
        tasks.add(task);
    }

    /** Host side: the client tick runs the queued tasks. */
    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    /** Host side: joins (or, with null, leaves) a server. */
    public void setNetworkHandler(class_634 handler) {
        class_634 previous = this.networkHandler;
        this.networkHandler = handler;
        if (handler == null && previous != null) {
            net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(previous, this);
        }
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
