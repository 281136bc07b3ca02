/*
 * The three bridges through the launcher with their mods loaded (see the pom): slots from each
 * mod's data in the player's curios inventory, one of its items worn there with its hooks called
 * by the server tick, its API answered from the curios inventory; bridge tags mirrored into
 * curiosfabric tags; the client's bridge state dropped on disconnect.
 */
package dev.ixdelix.curiosfabric.compat;

import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.Trinket;
import dev.emi.trinkets.api.TrinketsApi;
import dev.ixdelix.curiosfabric.TestGame;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeSide;
import dev.ixdelix.curiosfabric.compat.engine.CompatibilityCoordinator;
import io.wispforest.accessories.api.AccessoriesAPI;
import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.Accessory;
import net.fabricmc.loader.launch.GameLauncher;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.common.slottype.LegacySlotManager;
import top.theillusivec4.curios.common.slottype.SlotType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BridgesWithModsTest {
    /**
     * Shared log that the registered hooks append to; wear clears it before each use and returns a
     * copy.
     */
    static final List<String> HOOKS = new ArrayList<>();
    /**
     * These items are registered during class initialisation, before start() registers their hooks
     * and launches the game.
     */
    static final class_1792 TRINKET = item("trinket", new class_1792());
    static final class_1792 ACCESSORY = item("accessory", new class_1792());
    static final class_1792 FEATHER = item("feather", new Feather());
    static final class_1792 MIRRORED = item("mirrored", new class_1792());
    private static GameLauncher game;

    /**
     * Registers the item as test:<name> in class_7923.field_41178 and returns that same instance.
     */
    private static class_1792 item(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("test", name), item);
    }

    /** A foreign curios item: its hooks get the foreign slot context. */
    public static final class Feather extends class_1792 implements ICurioItem {
        /**
         * Logs the slot identifier and whether the context's entity is the test player, so "tick
         * wings true" shows the foreign context is filled in correctly.
         */
        public void curioTick(top.theillusivec4.curios.api.SlotContext context, class_1799 stack) {
            HOOKS.add("tick " + context.identifier() + " " + (context.entity() == game.player));
        }

        public void onEquip(top.theillusivec4.curios.api.SlotContext context, class_1799 previous, class_1799 stack) {
            HOOKS.add("equip " + context.identifier());
        }

        public void onUnequip(top.theillusivec4.curios.api.SlotContext context, class_1799 next, class_1799 stack) {
            HOOKS.add("unequip " + context.identifier());
        }
    }

    @BeforeAll
    static void start() {
        // Trinket hooks log the slot index on equip and unequip and group/name on tick, which
        // gives the expected "equip 0", "tick chest/charm" and "unequip 0" for
        // trinkets_chest_charm.
        TrinketsApi.registerTrinket(TRINKET, new Trinket() {
            public void tick(class_1799 stack, SlotReference slot, class_1309 entity) {
                HOOKS.add("tick " + slot.inventory().getSlotType().getGroup() + "/" + slot.inventory().getSlotType().getName());
            }

            public void onEquip(class_1799 stack, SlotReference slot, class_1309 entity) {
                HOOKS.add("equip " + slot.index());
            }

            public void onUnequip(class_1799 stack, SlotReference slot, class_1309 entity) {
                HOOKS.add("unequip " + slot.index());
            }
        });
        // Accessory hooks log only the slot name, which becomes "anklet" for the curios slot
        // accessories_anklet.
        AccessoriesAPI.registerAccessory(ACCESSORY, new Accessory() {
            public void tick(class_1799 stack, io.wispforest.accessories.api.slot.SlotReference reference) {
                HOOKS.add("tick " + reference.slotName());
            }

            public void onEquip(class_1799 stack, io.wispforest.accessories.api.slot.SlotReference reference) {
                HOOKS.add("equip " + reference.slotName());
            }

            public void onUnequip(class_1799 stack, io.wispforest.accessories.api.slot.SlotReference reference) {
                HOOKS.add("unequip " + reference.slotName());
            }
        });
        // Adds a foreign IMC builder before launch; neoforgeCuriosSlotsItemsAndContext expects it
        // in the server manager as neoforgecurios_halo.
        LegacySlotManager.getImcBuilders().put("halo", new SlotType.Builder("halo"));
        // The mods to load come from the fabric.loadedMods system property.
        game = TestGame.start(System.getProperty("fabric.loadedMods"), Map.of());
    }

    private static ICuriosItemHandler curios() {
        // Fails the test with an exception if the player has no curios inventory.
        return CuriosApi.getCuriosInventory(game.player).orElseThrow();
    }

    /** Wears the item in slot 0 of that slot for a tick, then takes it off; returns the hooks called. */
    private static List<String> wear(String slot, class_1792 item, Runnable whileWorn) {
        // Cleared here so the returned list holds only the hooks triggered by this one wear.
        HOOKS.clear();
        var stacks = curios().getStacksHandler(slot).orElseThrow().getStacks();
        // Checked first so that a rejected item fails with a message naming the item and the slot,
        // rather than the hook list simply coming back short.
        assertTrue(stacks.isItemValid(0, new class_1799(item)), item + " fits " + slot);
        stacks.setStackInSlot(0, new class_1799(item));
        // One tick with the item in place runs the equip and tick hooks; whileWorn then checks the
        // foreign API while the stack is still there.
        game.tick(1);
        whileWorn.run();
        // Emptying the slot and ticking again runs the unequip hook, so the three hooks arrive in
        // equip, tick, unequip order.
        stacks.setStackInSlot(0, class_1799.field_8037);
        game.tick(1);
        return List.copyOf(HOOKS);
    }

    @Test
    void trinketsSlotsItemsAndApi() {
        assertTrue(curios().getCurios().containsKey("trinkets_chest_charm"));
        // The slot bridged from Trinkets data reports the ALWAYS_KEEP drop rule in curiosfabric.
        assertEquals(ICurio.DropRule.ALWAYS_KEEP, CuriosSlotManager.SERVER.getSlots().get("trinkets_chest_charm").getDropRule());
        assertEquals(List.of("equip 0", "tick chest/charm", "unequip 0"), wear("trinkets_chest_charm", TRINKET, () -> {
            var component = TrinketsApi.getTrinketComponent(game.player).orElseThrow();
            assertTrue(component.isEquipped(TRINKET));
            // Only the chest group is visible to Trinkets' entity slots for the player.
            assertEquals(Set.of("chest"), TrinketsApi.getEntitySlots(game.player).keySet());
            // The stack placed in curios slot 0 is the one read from Trinkets' chest/charm
            // inventory at index 0.
            assertEquals(TRINKET, component.getInventory().get("chest").get("charm").method_5438(0).method_7909());
        }));
    }

    @Test
    void accessoriesSlotsItemsAndCapability() {
        assertTrue(curios().getCurios().containsKey("accessories_anklet"));
        assertEquals(List.of("equip anklet", "tick anklet", "unequip anklet"), wear("accessories_anklet", ACCESSORY, () ->
                assertEquals(ACCESSORY, AccessoriesCapability.get(game.player).getContainers().get("anklet").getAccessories().method_5438(0).method_7909())));
        // A render flag set through the Accessories container shows up in the curios stacks
        // handler; it is set back to true afterwards because the player is shared with the other
        // tests.
        AccessoriesCapability.get(game.player).getContainers().get("anklet").renderOptions().set(0, false);
        assertEquals(List.of(false), curios().getStacksHandler("accessories_anklet").orElseThrow().getRenders());
        AccessoriesCapability.get(game.player).getContainers().get("anklet").renderOptions().set(0, true);
    }

    @Test
    void neoforgeCuriosSlotsItemsAndContext() {
        // wings has no bridge prefix, while the IMC slot halo is published as neoforgecurios_halo.
        assertTrue(curios().getCurios().containsKey("wings"));
        assertTrue(CuriosSlotManager.SERVER.getSlots().containsKey("neoforgecurios_halo"));
        assertEquals(List.of("equip wings", "tick wings true", "unequip wings"), wear("wings", FEATHER, () -> {
        }));
    }

    @Test
    void bridgeTagsAreMirroredIntoCuriosfabricTags() {
        // Each item must carry the curiosfabric tag named by its map value; the tag name doubles
        // as the failure message.
        Map.of(MIRRORED, "ring", TRINKET, "trinkets_charm", FEATHER, "wings").forEach((item, tag) -> assertTrue(
                new class_1799(item).method_31573(class_6862.method_40092(class_7924.field_41197, class_2960.method_60655("curiosfabric", tag))), tag));
        // MIRRORED is accepted in the ring slot, since the mirrored curiosfabric:ring tag is what
        // validates it.
        assertTrue(CuriosApi.isStackValid(new SlotContext("ring", game.player, 0, false, true), new class_1799(MIRRORED)));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void disconnectDropsTheClientsBridgeState() throws Exception {
        // The coordinator is a private static field of CompatibilityRuntime, so it is read through
        // reflection.
        Field field = CompatibilityRuntime.class.getDeclaredField("COORDINATOR");
        field.setAccessible(true);
        CompatibilityCoordinator coordinator = (CompatibilityCoordinator) field.get(null);
        // Confirms there is client state before the disconnect, so that the emptiness checked
        // below comes from the disconnect.
        assertTrue(coordinator.contribution("trinkets", BridgeSide.CLIENT).isPresent());
        // Setting the client's network handler to null acts as the disconnect; afterwards each
        // bridge's client contribution must be gone while its server contribution stays.
        game.client.setNetworkHandler(null);
        for (String bridge : List.of("trinkets", "accessories", "neoforgecurios")) {
            assertTrue(coordinator.contribution(bridge, BridgeSide.CLIENT).isEmpty(), bridge);
            assertTrue(coordinator.contribution(bridge, BridgeSide.SERVER).isPresent(), bridge);
        }
    }
}
