/*
 * Client-side startup for the curios mod, run once by Fabric when the client initialises. It loads
 * the client config first, because the tab check at the end reads it. It then installs the icon
 * helper, the key binding and the event handlers, plus a disconnect hook that clears client
 * compatibility state and a stop hook that invalidates it. It attaches a curios render layer to the class_1007 renderers, loads the
 * curio renderers and binds the two curio menu types to their screens. The inventory tab and its
 * navigation events are registered only when the loaded config enables the tab.
 */
package dev.ixdelix.curiosfabric;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.client.CuriosRendererRegistry;
import dev.ixdelix.curiosfabric.client.ClientEventHandler;
import dev.ixdelix.curiosfabric.client.CuriosFabricClientConfig;
import dev.ixdelix.curiosfabric.client.IconHelper;
import dev.ixdelix.curiosfabric.client.KeyRegistry;
import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.curiosfabric.client.gui.CuriosTabNavigationEvents;
import dev.ixdelix.curiosfabric.client.gui.CuriosTabScreen;
import dev.ixdelix.curiosfabric.client.gui.GuiEventHandler;
import dev.ixdelix.curiosfabric.client.render.CuriosLayer;
import dev.ixdelix.curiosfabric.client.tab.CuriosTabClient;
import dev.ixdelix.curiosfabric.common.CuriosFabricRegistry;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1007;
import net.minecraft.class_3929;

public class CuriosFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {

        CuriosFabricClientConfig.load();
        CuriosApi.setIconHelper(new IconHelper());

        //Register Keybind
        KeyBindingHelper.registerKeyBinding(KeyRegistry.openCurios);

        //Event handlers
        ClientEventHandler.register();
        GuiEventHandler.register();

        //Client cleanup hooks
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> CompatibilityRuntime.invalidateClient());
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> CompatibilityRuntime.invalidate(BridgeInvalidationReason.CLIENT_STOP));

        //Register Curios layer render
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, registrationHelper, context) -> {
            // The callback fires for every living entity renderer, so this pattern match keeps the
            // layer to class_1007 renderers and hands it the typed renderer.
            if (entityRenderer instanceof class_1007 playerRenderer) {
                registrationHelper.register(new CuriosLayer<>(playerRenderer));
            }
        });

        //Register renderers
        CuriosRendererRegistry.load();

        //Register screens
        // Constructor references: javac cannot type a lambda against the provider's intersection bound.
        class_3929.method_17542(CuriosFabricRegistry.CURIO_MENU.get(), CuriosScreen::new);
        class_3929.method_17542(CuriosFabricRegistry.CURIO_TAB_MENU.get(), CuriosTabScreen::new);

        //Register Inventory Tab
        if (CuriosFabricClientConfig.CLIENT.value().enableTab) {
            // The flag is read only here during initialisation, so changing enableTab has no
            // effect until the client starts again.
            CuriosTabClient.register();
            CuriosTabNavigationEvents.register();
        }
    }

}
