/*
 * What the start does, through the launcher: slot types from data packs, the config and an
 * entrypoint; the API's lookups; keep and drop on death, also in a slot that a kept item gives;
 * right-click equip and its blacklist.
 */
package dev.ixdelix.curiosfabric;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.event.CurioDropsEvent;
import dev.ixdelix.curiosfabric.api.event.CuriosEventBus;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.common.CuriosFabricConfig;
import net.fabricmc.loader.launch.GameLauncher;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1928;
import net.minecraft.class_3222;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import static dev.ixdelix.curiosfabric.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

/**
 * All tests share one started game and the static config. A test that changes config values sets
 * them back, and after a respawn it stores the new player in game.player so later tests act on the
 * living one.
 */
class CuriosStartTest {
    private static GameLauncher game;
    /**
     * This is read by the drop handler at each drop event, so a test can cancel the drops of a
     * single death by setting it before that death and clearing it afterwards.
     */
    private static boolean cancelDrops;

    @BeforeAll
    static void start() {
        // The config declares charm with size 1 and order 5 and a bare ring. The "garbage" entry
        // and the "bad" entry with MULTIPLY are malformed and must be skipped rather than fail the
        // start.
        game = TestGame.start("", Map.of("curiosfabric/common.json",
                "{\"slots\": [\"id=charm;size=1;order=5\", \"id=ring\", \"garbage\", \"id=bad;operation=MULTIPLY\"]}"));
        CuriosEventBus.register(CurioDropsEvent.class, event -> event.setCanceled(cancelDrops));
    }

    private static ICuriosItemHandler curios(class_1309 entity) {
        return CuriosApi.getCuriosInventory(entity).orElseThrow();
    }

    /** A group's stacks, cosmetic stacks, render and active flags. */
    private static List<Object> group(class_1309 entity, String id) {
        // The handler's stacks, cosmetic stacks, renders and active states are copied into one
        // list, so two entities' groups can be compared with a single equals.
        var group = curios(entity).getStacksHandler(id).orElseThrow();
        return List.of(IntStream.range(0, group.getSlots()).mapToObj(index -> group.getStacks().getStackInSlot(index).method_7909()).toList(),
                IntStream.range(0, group.getSlots()).mapToObj(index -> group.getCosmeticStacks().getStackInSlot(index).method_7909()).toList(),
                List.copyOf(group.getRenders()), List.copyOf(group.getActiveStates()));
    }

    @Test
    void slotsComeFromDataConfigAndEntrypointsAndSkipMalformedEntries() {
        // Slots come from three sources here: charm from the config, ring and necklace from the
        // data, and belt from the test entrypoint.
        assertEquals(List.of("charm", "ring", "necklace", "belt"), List.copyOf(curios(game.player).getCurios().keySet()));
        // 2 slots from the data plus 1 added by the entrypoint's ADD gives 3.
        assertEquals(3, curios(game.player).getCurios().get("ring").getSlots(), "data size 2, entrypoint adds 1");
        assertTrue(CuriosApi.getSlot("bad", false).isEmpty());
        class_1309 zombie = new class_1309(class_1299.field_6051, game.server.method_30002());
        game.server.method_30002().method_8649(zombie);
        // The spawned entity gets only the necklace slot, not the player's slots.
        assertEquals(List.of("necklace"), List.copyOf(curios(zombie).getCurios().keySet()));
    }

    @Test
    void apiFindsCuriosAndValidSlots() {
        assertTrue(CuriosApi.getCurio(stack(EQUIP_RING)).isPresent());
        assertTrue(CuriosApi.getCurio(stack(STONE)).isEmpty());
        // GOLD_RING has no ICurioItem, yet it is reported valid for ring and necklace, so slot
        // validity is judged apart from getCurio. It is still rejected for charm.
        assertEquals(List.of("ring", "necklace"), List.copyOf(CuriosApi.getItemStackSlots(stack(GOLD_RING), game.player)));
        assertFalse(CuriosApi.isStackValid(new SlotContext("charm", game.player, 0, false, true), stack(GOLD_RING)));
        assertEquals(CuriosApi.getEntitySlots(class_1299.field_6097, false).keySet(), CuriosApi.getEntitySlots(game.player).keySet());
        // This registration persists in the shared game, so STONE stays a curio for the tests that
        // follow.
        CuriosApi.registerCurio(STONE, new ICurioItem() {
        });
        assertTrue(CuriosApi.getCurio(stack(STONE)).isPresent());
    }

    @Test
    void deathDropsByRuleKeepsByConfigAndHonoursCancelledDrops() {
        class_3222 player = game.player;
        var ring = curios(player).getStacksHandler("ring").orElseThrow().getStacks();
        var necklace = curios(player).getStacksHandler("necklace").orElseThrow().getStacks();
        // Three cases are set up: a plain ring in ring 0 that should drop, an ALWAYS_KEEP ring in
        // ring 1, and a plain ring in the necklace that the slot's rule keeps.
        ring.setStackInSlot(0, stack(GOLD_RING));
        ring.setStackInSlot(1, stack(KEEP_RING));
        necklace.setStackInSlot(0, stack(GOLD_RING));
        player.method_6078(new class_1282("generic", null));
        class_3222 respawned = game.server.method_3760().method_14556(player, false);
        game.player = respawned;
        // Exactly one item entity is expected, the gold ring from ring slot 0.
        assertEquals(List.of(GOLD_RING), game.server.method_30002().entities().stream().filter(class_1542.class::isInstance)
                .map(entity -> ((class_1542) entity).method_6983().method_7909()).toList(), "only the ring without a keep rule drops");
        assertTrue(curios(respawned).isEquipped(KEEP_RING), "the item's rule keeps it");
        assertTrue(curios(respawned).findCurios("necklace").size() == 1, "the slot's rule keeps it");
        assertFalse(curios(respawned).findCurios("ring").stream().anyMatch(result -> result.stack().method_7909() == GOLD_RING));

        // Old item entities are removed so the later noneMatch check sees only drops from the next
        // deaths.
        game.server.method_30002().entities().removeIf(class_1542.class::isInstance);
        curios(respawned).getStacksHandler("ring").orElseThrow().getStacks().setStackInSlot(0, stack(GOLD_RING));
        game.server.method_30002().method_8450().set(class_1928.field_19389, true);
        respawned.method_6078(new class_1282("generic", null));
        game.player = game.server.method_3760().method_14556(respawned, false);
        // With keepInventory on and keep_curios at DEFAULT, the gold ring stays equipped.
        assertTrue(curios(game.player).isEquipped(GOLD_RING), "DEFAULT keep_curios follows keepInventory");

        game.server.method_30002().method_8450().set(class_1928.field_19389, false);
        cancelDrops = true;
        // No respawn follows this death or the next one, so the same player object still holds the
        // curios that were checked.
        game.player.method_6078(new class_1282("generic", null));
        cancelDrops = false;
        assertTrue(curios(game.player).isEquipped(GOLD_RING), "a cancelled drop event keeps the curios");
        assertTrue(game.server.method_30002().entities().stream().noneMatch(class_1542.class::isInstance));
        CuriosFabricConfig.SERVER.value().keepCurios = CuriosFabricConfig.KeepCurios.ON;
        game.player.method_6078(new class_1282("generic", null));
        CuriosFabricConfig.SERVER.value().keepCurios = CuriosFabricConfig.KeepCurios.DEFAULT;
        assertTrue(curios(game.player).isEquipped(GOLD_RING), "keep_curios ON keeps them");
    }

    @Test
    void aKeptCurioInASlotThatAKeptItemGivesIsInThatSlotAfterRespawn() {
        // ON is kept through the death and both ticks, then put back to DEFAULT.
        CuriosFabricConfig.SERVER.value().keepCurios = CuriosFabricConfig.KeepCurios.ON;
        curios(game.player).getStacksHandler("necklace").orElseThrow().getStacks().setStackInSlot(0, stack(AMULET));
        // The amulet's modifier adds 1 to ring, and one tick applies it: 3 slots become 4, so
        // index 3 exists.
        game.tick(1);
        curios(game.player).getStacksHandler("ring").orElseThrow().getStacks().setStackInSlot(3, stack(EQUIP_RING));
        // Turning off the render of slot 3 checks that this flag survives the respawn along with
        // the item.
        curios(game.player).getStacksHandler("ring").orElseThrow().getRenders().set(3, false);
        game.player.method_6078(new class_1282("generic", null));
        game.player = game.server.method_3760().method_14556(game.player, false);
        // The ticks let the amulet's extra slot be rebuilt on the new player and reach the client
        // before the checks.
        game.tick(2);
        CuriosFabricConfig.SERVER.value().keepCurios = CuriosFabricConfig.KeepCurios.DEFAULT;
        var ring = curios(game.player).getStacksHandler("ring").orElseThrow().getStacks();
        assertEquals(EQUIP_RING, ring.getStackInSlot(3).method_7909());
        // The first three slots keep their default true, and slot 3 keeps its false.
        assertEquals(List.of(true, true, true, false), curios(game.player).getStacksHandler("ring").orElseThrow().getRenders());
        assertEquals(group(game.player, "ring"), group(game.client.field_1724, "ring"), "the client's group is the server's");
        // Cleanup: restore the render, remove the amulet and the ring, and tick once so the ring
        // group shrinks back to 3 slots for later tests.
        curios(game.player).getStacksHandler("ring").orElseThrow().getRenders().set(3, true);
        curios(game.player).getStacksHandler("necklace").orElseThrow().getStacks().setStackInSlot(0, class_1799.field_8037);
        ring.setStackInSlot(3, class_1799.field_8037);
        game.tick(1);
    }

    @Test
    void rightClickEquipsIntoAFreeSlotUnlessBlacklisted() {
        class_3222 player = game.player;
        // The blacklist matches the item id as a string.
        CuriosFabricConfig.SERVER.value().rightClickEquipBlacklist = List.of("test:keep_ring");
        player.method_6122(class_1268.field_5808, stack(KEEP_RING));
        player.useItem(class_1268.field_5808);
        assertFalse(curios(player).isEquipped(KEEP_RING));
        // A blacklisted item is not equipped and stays in the main hand.
        assertEquals(KEEP_RING, player.method_5998(class_1268.field_5808).method_7909());

        player.method_6122(class_1268.field_5808, stack(EQUIP_RING));
        player.useItem(class_1268.field_5808);
        assertTrue(curios(player).isEquipped(EQUIP_RING));
        // A successful equip moves the stack out of the hand, leaving it empty.
        assertTrue(player.method_5998(class_1268.field_5808).method_7960());
        player.method_6122(class_1268.field_5808, stack(GOLD_RING));
        player.useItem(class_1268.field_5808);
        assertFalse(curios(player).isEquipped(GOLD_RING), "a curio that does not allow it is not equipped from use");
        // The blacklist is reset so later tests can equip KEEP_RING from use.
        CuriosFabricConfig.SERVER.value().rightClickEquipBlacklist = List.of();
    }
}
