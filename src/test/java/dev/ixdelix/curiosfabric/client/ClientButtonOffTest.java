/*
 * The client without the inventory button and without the tab: the curios key opens the curios
 * screen, and the inventory screens have no curios button.
 */
package dev.ixdelix.curiosfabric.client;

import dev.ixdelix.curiosfabric.TestGame;
import dev.ixdelix.curiosfabric.client.gui.CuriosButton;
import dev.ixdelix.curiosfabric.client.gui.CuriosScreen;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosContainer;
import net.minecraft.class_490;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ClientButtonOffTest {
    @Test
    void theKeyOpensTheCuriosScreenAndTheButtonIsAbsent() {
        ClientScreensTest.game = TestGame.start("", Map.of("curiosfabric/client.json", "{\"enable_button\": false}"));
        ClientScreensTest.press(69);
        assertInstanceOf(class_490.class, ClientScreensTest.game.client.field_1755);
        assertTrue(ClientScreensTest.widgets(CuriosButton.class).isEmpty());
        ClientScreensTest.press(69);
        assertNull(ClientScreensTest.game.client.field_1755);

        ClientScreensTest.press(71);
        assertInstanceOf(CuriosScreen.class, ClientScreensTest.game.client.field_1755);
        assertInstanceOf(CuriosContainer.class, ClientScreensTest.game.player.field_7512);
    }
}
