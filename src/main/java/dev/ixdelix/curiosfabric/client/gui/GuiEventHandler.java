/*
 * Uses Fabric screen events to add a curios button to class_490 and class_481 screens, and to
 * handle shift-clicks on the creative screen. register must be called once. Each time a matching
 * screen finishes init, it attaches that screen's render and click listeners and then adds the
 * button.
 */
package dev.ixdelix.curiosfabric.client.gui;

import dev.ixdelix.curiosfabric.client.CuriosFabricClientConfig;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.client.CPacketDestroy;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_1735;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_3545;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_490;

public class GuiEventHandler {
    private GuiEventHandler() {
    }

    public static void register() {
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_490 || screen instanceof class_481) {
                ScreenEvents.beforeRender(screen).register(
                        (renderedScreen, guiGraphics, mouseX, mouseY, tickDelta) ->
                                onRender(renderedScreen, mouseX, mouseY));
                ScreenMouseEvents.beforeMouseClick(screen).register((clickedScreen, mouseX, mouseY, button) ->
                        onMouseClick(clickedScreen, mouseX, mouseY));
                onInit(screen);
            }
        });
    }

    private static void onInit(class_437 screen) {
        // The config is read on every init, so changing enableButton takes effect the next time a
        // screen initialises.
        if (!CuriosFabricClientConfig.CLIENT.value().enableButton)
            return;

        class_465<?> gui = (class_465<?>) screen;
        boolean isCreative = screen instanceof class_481;
        class_3545<Integer, Integer> offsets = CuriosScreen.getButtonOffset(isCreative);
        int x = offsets.method_15442();
        int y = offsets.method_15441();
        // The creative screen gets the 8-pixel SMALL button 67 pixels below the offset, while
        // class_490 gets the 10-pixel BIG one 81 pixels below. Both are moved 2 pixels left.
        int size = isCreative ? 8 : 10;
        int yOffset = isCreative ? 67 : 81;

        addWidget(gui, new CuriosButton(gui, gui.field_2776 + x - 2, gui.field_2800 + y + yOffset,
                size, size, isCreative ? CuriosButton.SMALL : CuriosButton.BIG));
    }

    /**
     * The button is added from outside the screen after its init has run, so it is appended
     * straight to each of the screen's three widget lists.
     */
    private static void addWidget(class_437 screen, class_339 widget) {
        screen.field_22786.add(widget);
        screen.field_33816.add(widget);
        screen.field_33815.add(widget);
    }

    private static void onRender(class_437 screen, int mouseX, int mouseY) {
        if (screen instanceof class_490 gui) {
            // Copies the cursor into these two fields before every frame, and only on class_490
            // screens.
            gui.field_2935 = mouseX;
            gui.field_2934 = mouseY;
        }
    }

    private static void onMouseClick(class_437 screen, double mouseX, double mouseY) {
        long handle = class_310.method_1551().method_22683().method_4490();
        // The click listener receives no modifier flags, so shift is read straight from the window
        // using the GLFW key codes for left and right shift.
        boolean isLeftShiftDown = class_3675.method_15987(handle, 340);
        boolean isRightShiftDown = class_3675.method_15987(handle, 344);
        boolean isShiftDown = isLeftShiftDown || isRightShiftDown;

        if (screen instanceof class_481 gui && isShiftDown) {
            // No packet is sent unless method_47424 returns true.
            if (!gui.method_47424())
                return;

            class_1735 destroyItemSlot = gui.field_2889;
            class_1735 slot = gui.method_2386(mouseX, mouseY);
            // The slot under the cursor must be the same object as field_2889. The listener runs
            // before the screen's own click handling and does not cancel it.
            if (destroyItemSlot != null && slot == destroyItemSlot)
                NetworkHandler.sendToServer(new CPacketDestroy());
        }
    }
}
