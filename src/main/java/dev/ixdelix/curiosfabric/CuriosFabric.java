/*
 * The main entrypoint, run once by Fabric on start: loads the config, registers the game objects
 * and the network, takes the slot requests and extensions of the other mods' CuriosEntrypoints,
 * registers the slot and entity data loaders, refreshes the compatibility bridges on the server's
 * lifecycle, sends clients the slot data and their inventories, and hooks death drops and
 * right-click equipping to the curios inventories.
 */
package dev.ixdelix.curiosfabric;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.CuriosEntrypoint;
import dev.ixdelix.curiosfabric.api.SlotTypeMessage;
import dev.ixdelix.curiosfabric.api.extensions.RegisterCuriosExtensionsEvent;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.curiosfabric.common.CuriosFabricRegistry;
import dev.ixdelix.curiosfabric.common.capability.CurioInventory;
import dev.ixdelix.curiosfabric.common.data.CuriosEntityManager;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.common.integration.CuriosIntegrations;
import dev.ixdelix.curiosfabric.common.network.NetworkHandler;
import dev.ixdelix.curiosfabric.common.network.server.SPacketSetIcons;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncCurios;
import dev.ixdelix.curiosfabric.common.network.server.sync.SPacketSyncData;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static or runs once from onInitialize, so the class holds no state between
 * calls; what it sets up lives in the registries, managers and event hooks it calls.
 */
public final class CuriosFabric implements ModInitializer {
    /** The fabric.mod.json entrypoint key under which other mods name their CuriosEntrypoint. */
    public static final String ENTRYPOINT = "curiosfabric";

    @Override
    public void onInitialize() {
        CuriosFabricConfig.load();
        CuriosFabricRegistry.init();
        NetworkHandler.register();
        // Requests from all entrypoints are gathered into these two lists first, and the slot
        // manager receives them only once, after the loop.
        List<SlotTypeMessage> create = new ArrayList<>();
        List<SlotTypeMessage> modify = new ArrayList<>();
        // A single event object is shared by every entrypoint, and its registrations go into one
        // static map, so a later entrypoint that names the same slot id replaces an earlier one's
        // extension.
        RegisterCuriosExtensionsEvent extensions = new RegisterCuriosExtensionsEvent();
        // Each entrypoint gets its three calls in this order (create, then modify, then
        // extensions) before the next entrypoint is asked.
        for (CuriosEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints(ENTRYPOINT, CuriosEntrypoint.class)) {
            entrypoint.createSlots(create::add);
            entrypoint.modifySlots(modify::add);
            entrypoint.registerExtensions(extensions);
        }
        CuriosSlotManager.addMessages(create, modify);
        CuriosIntegrations.setup();
        // The server slot manager and the server entity manager are both hooked into data reloads
        // on the same resource type, so they rebuild from the data files on each load.
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(CuriosSlotManager.SERVER);
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(CuriosEntityManager.SERVER);
        // Lifecycle refreshes pass true as the second argument, while the per-player refreshes on
        // login and respawn pass false; each call also names the event that caused it.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> CompatibilityRuntime.refresh("server_starting", true));
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            CompatibilityRuntime.refresh("server_started", true);
            CompatibilityRuntime.logHealth();
        });
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) -> {
            CompatibilityRuntime.refresh("data_pack_reload", true);
            CompatibilityRuntime.logHealth();
            // After a reload, sync runs for each player that list yields, so open clients get the
            // rebuilt slot types and the curios of the entities around them.
            server.method_3760().method_14571().forEach(CuriosFabric::sync);
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> CompatibilityRuntime.invalidate(BridgeInvalidationReason.SERVER_STOP));
        ServerPlayConnectionEvents.JOIN.register((handler, server) -> {
            CompatibilityRuntime.refresh("login", false);
            // The joining player is sent the full slot data and the curios of its world as soon as
            // the connection opens.
            sync(handler.field_14140);
        });
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            CompatibilityRuntime.refresh("respawn", false);
            // Only the new player object is synced; the old one is no longer the one the client is
            // shown.
            sync(newPlayer);
        });
        // Entities without a curios inventory are skipped by the empty Optional, and the inventory
        // is cast to CurioInventory because dropOnDeath is not part of the handler interface.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) ->
                CuriosApi.getCuriosInventory(entity).ifPresent(inventory -> ((CurioInventory) inventory).dropOnDeath(source)));
        // The client side only wraps the held stack and never equips anything; the equip decision
        // and its result come from CurioInventory.equipFromUse on the server side.
        UseItemCallback.EVENT.register((player, world, hand) -> world.method_8608()
                ? class_1271.method_22430(player.method_5998(hand))
                : CurioInventory.equipFromUse(player, hand));
    }

    /** Sends the player the slot types, their icons, and the curios of every entity in its world. */
    private static void sync(class_3222 player) {
        // A LinkedHashMap keeps the icons in the order the slot map iterates, matching the slot
        // data sent beside them.
        Map<String, class_2960> icons = new LinkedHashMap<>();
        CuriosApi.getSlots(false).forEach((id, slot) -> icons.put(id, slot.getIcon()));
        // The packets go out in a fixed order: slot data, then icons, then one curios packet per
        // living entity. The list is a mutable ArrayList because the loop below appends to it.
        List<Object> packets = new ArrayList<>(List.of(
                SPacketSyncData.of(CuriosApi.getSlots(false), CuriosEntityManager.SERVER.getAllEntitySlotIds()),
                new SPacketSetIcons(icons)));
        // Every entity in the player's world is scanned, not just the player. Entities that are
        // not living are skipped, and living ones without an inventory add no packet.
        for (class_1297 entity : player.method_37908().entities()) {
            if (entity instanceof class_1309 living) {
                CuriosApi.getCuriosInventory(living).ifPresent(inventory -> {
                    // Each entity gets a fresh compound, which writeToNbt fills and which is then
                    // tagged with the entity's method_5628 id so the client can find its owner.
                    class_2487 data = new class_2487();
                    ((CurioInventory) inventory).writeToNbt(data);
                    packets.add(new SPacketSyncCurios(living.method_5628(), data));
                });
            }
        }
        // Everything goes out as one bundle, so the client receives the slot types before any
        // inventory that refers to them.
        NetworkHandler.sendBundle(player, packets);
    }
}
