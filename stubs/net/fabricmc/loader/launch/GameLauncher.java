/*
 * The host's launcher (a stand-in for the game's start-up): runs the entrypoints that the
 * fabric.mod.json files name (main, Gemini's components, then client; Gemini's integrations after
 * each side; then, when loaded, the JEI, REI, EMI and ModMenu plug-ins), starts an integrated
 * server, and joins one player whose client lives in the same JVM. One game per JVM: start()
 * returns the running one. Settings: fabric.gameDir, fabric.configDir, fabric.loadedMods,
 * fabric.datapackDir (see FabricLoader and class_3300).
 */
package net.fabricmc.loader.launch;

import com.terraformersmc.modmenu.ModMenuConfigScreens;
import dev.emi.emi.EmiExclusionAreas;
import dev.ixdelix.gemini.component.GeminiComponents;
import dev.ixdelix.gemini.integration.GeminiIntegrationType;
import dev.ixdelix.gemini.integration.GeminiIntegrations;
import me.shedaniel.rei.ReiExclusionZones;
import mezz.jei.JeiGuiHandlers;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1299;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_634;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3908;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class GameLauncher {
    private static GameLauncher running;

    public final MinecraftServer server = new MinecraftServer();
    public final class_310 client = class_310.method_1551();
    public class_3222 player;

    private GameLauncher() {
    }

    public static synchronized GameLauncher start() {
        if (running != null) {
            return running;
        }
        running = new GameLauncher();
        FabricLoader loader = FabricLoader.getInstance();
        class_1299.field_6097.toString();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        GeminiIntegrations.apply(GeminiIntegrationType.COMMON);
        GeminiComponents.init();
        if (loader.getEnvironmentType() == EnvType.CLIENT) {
            loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
            GeminiIntegrations.apply(GeminiIntegrationType.CLIENT);
            JeiGuiHandlers.start();
            ReiExclusionZones.start();
            EmiExclusionAreas.start();
            ModMenuConfigScreens.start();
            running.client.method_1561().reload();
        }
        running.server.start();
        running.join();
        return running;
    }

    private void join() {
        player = new class_3222(server, server.method_30002());
        new class_3244(player, this::openClientScreen);
        server.method_3760().method_14571().add(player);
        server.method_30002().method_8649(player);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(client.field_1687);
        client.field_1724.method_5838(player.method_5628());
        client.field_1687.method_8649(client.field_1724);
        client.setNetworkHandler(new class_634(player.field_13987));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, server);
    }

    /** The client makes its own handler for a screen the server opened: from the opening data, if the type takes any. */
    private void openClientScreen(class_1703 handler, class_3908 factory) {
        client.method_18858(() -> {
            class_1661 inventory = client.field_1724.method_31548();
            client.field_1724.field_7512 = handler.method_17358() instanceof ExtendedScreenHandlerType<?, ?> extended
                    && factory instanceof ExtendedScreenHandlerFactory<?> withData
                    ? extended.create(handler.field_7763, inventory, withData.getScreenOpeningData(player))
                    : handler.method_17358() == null ? handler : handler.method_17358().method_17359(handler.field_7763, inventory);
            // As the game's HandledScreens.open does: the screen registered for the type shows that handler.
            net.minecraft.class_437 screen = net.minecraft.class_3929.create(client.field_1724.field_7512, inventory, factory.method_5476());
            if (screen != null) {
                client.method_1507(screen);
            }
        });
    }

    /** Runs that many server ticks, each followed by the client's. */
    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.tick();
            client.runTasks();
            client.method_1574();
            client.field_1687.tickEntities();
        }
    }

    /** Starts the game, runs a few ticks, reports what the player has, and stops. */
    public static void main(String[] args) {
        GameLauncher game = start();
        game.tick(20);
        System.out.println("Started " + FabricLoader.getInstance().modJsons().size() + " mod(s); player " + game.player.method_5628() + " joined.");
        game.stop();
    }

    /** Stops the client, then the server. */
    public void stop() {
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        server.stop();
    }
}
