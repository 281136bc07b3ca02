/*
 * With no foreign mod loaded, every bridge stays unloaded and publishes nothing, though the test
 * data of Trinkets, Accessories and the NeoForge curios mod is present.
 */
package dev.ixdelix.curiosfabric.compat;

import dev.ixdelix.curiosfabric.TestGame;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgePhase;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeRefreshReason;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeSide;
import dev.ixdelix.curiosfabric.compat.core.contract.ContributionStatus;
import dev.ixdelix.curiosfabric.compat.engine.CompatibilityCoordinator;
import net.fabricmc.loader.launch.GameLauncher;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A fresh game with no foreign mods; the foreign test data is present, but no bridge may act on
 * it.
 */
class BridgesWithoutModsTest {
    @Test
    void everyBridgeIsUnloadedAndPublishesNothing() throws Exception {
        GameLauncher game = TestGame.start("", Map.of());
        // One tick lets the game run before any state is inspected.
        game.tick(1);
        // The coordinator is private static state of CompatibilityRuntime, read through
        // reflection.
        Field field = CompatibilityRuntime.class.getDeclaredField("COORDINATOR");
        field.setAccessible(true);
        CompatibilityCoordinator coordinator = (CompatibilityCoordinator) field.get(null);
        for (BridgeSide side : BridgeSide.values()) {
            // For both sides, a runtime context with reason INIT has no active bridge, and each
            // known bridge still has a contribution, marked NOT_APPLICABLE.
            assertEquals(List.of(), coordinator.active(coordinator.currentContext(side, BridgePhase.RUNTIME, BridgeRefreshReason.INIT, false)));
            for (String bridge : List.of("trinkets", "accessories", "neoforgecurios")) {
                assertEquals(ContributionStatus.NOT_APPLICABLE, coordinator.contribution(bridge, side).orElseThrow().status(), bridge);
            }
        }
        // Both managers may hold only slots whose source is CURIOSFABRIC; any bridged slot would
        // appear in this list.
        for (CuriosSlotManager manager : List.of(CuriosSlotManager.SERVER, CuriosSlotManager.CLIENT)) {
            assertEquals(List.of(), manager.getSlots().values().stream()
                    .filter(slot -> slot.getSource() != SlotSource.CURIOSFABRIC).map(ISlotType::getIdentifier).toList());
        }
        // The player's curios are exactly ring, necklace and belt, in this order, with nothing
        // added from the foreign data.
        assertEquals(List.of("ring", "necklace", "belt"), List.copyOf(CuriosApi.getCuriosInventory(game.player).orElseThrow().getCurios().keySet()));
    }
}
