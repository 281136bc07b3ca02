/*
 * The main entrypoint, run once by Fabric on start: loads the config, takes the slot requests and
 * extensions of the other mods' CuriosEntrypoints, registers the slot and entity data loaders,
 * and hooks death drops and right-click equipping to the curios inventories.
 */
package dev.ixdelix.curiosfabric;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.CuriosEntrypoint;
import dev.ixdelix.curiosfabric.api.SlotTypeMessage;
import dev.ixdelix.curiosfabric.api.extensions.RegisterCuriosExtensionsEvent;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import dev.ixdelix.curiosfabric.common.capability.CurioInventory;
import dev.ixdelix.curiosfabric.common.data.CuriosEntityManager;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.common.integration.CuriosIntegrations;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1271;
import net.minecraft.class_3264;

import java.util.ArrayList;
import java.util.List;

public final class CuriosFabric implements ModInitializer {
    /** The fabric.mod.json entrypoint key under which other mods name their CuriosEntrypoint. */
    public static final String ENTRYPOINT = "curiosfabric";

    @Override
    public void onInitialize() {
        CuriosFabricConfig.load();
        List<SlotTypeMessage> create = new ArrayList<>();
        List<SlotTypeMessage> modify = new ArrayList<>();
        RegisterCuriosExtensionsEvent extensions = new RegisterCuriosExtensionsEvent();
        for (CuriosEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints(ENTRYPOINT, CuriosEntrypoint.class)) {
            entrypoint.createSlots(create::add);
            entrypoint.modifySlots(modify::add);
            entrypoint.registerExtensions(extensions);
        }
        CuriosSlotManager.addMessages(create, modify);
        CuriosIntegrations.setup();
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(CuriosSlotManager.SERVER);
        ResourceManagerHelper.get(class_3264.field_14190).registerReloadListener(CuriosEntityManager.SERVER);
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) ->
                CuriosApi.getCuriosInventory(entity).ifPresent(inventory -> ((CurioInventory) inventory).dropOnDeath(source)));
        UseItemCallback.EVENT.register((player, world, hand) -> world.method_8608()
                ? class_1271.method_22430(player.method_5998(hand))
                : CurioInventory.equipFromUse(player, hand));
    }
}
