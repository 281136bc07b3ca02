/*
 * The curios:slot_type command argument: parses known slot ids, rejects unknown ones where they
 * start, and suggests the known ids by prefix.
 */
package dev.ixdelix.curiosfabric.server.command;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.common.slottype.SlotType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Fills the server slot manager with three data slots and checks parsing and suggestions of the
 * slot argument against them; the slots are cleared after the test.
 */
class CurioArgumentTypeTest {
    @AfterEach
    void clear() {
        // Empties the data slots so that these ids do not reach later tests.
        CuriosSlotManager.SERVER.setDataSlots(Map.of());
    }

    @Test
    void parsesKnownSlotsRejectsUnknownOnesAndSuggestsByPrefix() throws CommandSyntaxException {
        Map<String, ISlotType> slots = new LinkedHashMap<>();
        for (String id : List.of("ring", "back", "belt")) {
            slots.put(id, new SlotType.Builder(id).build());
        }
        CuriosSlotManager.SERVER.setDataSlots(slots);
        CurioArgumentType type = CurioArgumentType.slot();

        StringReader reader = new StringReader("ring 2");
        // Parsing stops after the word: the cursor is left at 4, on the space before 2.
        assertEquals("ring", type.parse(reader));
        assertEquals(4, reader.getCursor());

        StringReader unknown = new StringReader("tail");
        // The error cursor is 0, where the unknown word starts, and the message names the word.
        CommandSyntaxException error = assertThrows(CommandSyntaxException.class, () -> type.parse(unknown));
        assertEquals(0, error.getCursor());
        assertTrue(error.getRawMessage().getString().contains("tail"));

        // With b typed from position 0, only back and belt match; the command context is passed as
        // null.
        List<String> suggested = type.listSuggestions(null, new SuggestionsBuilder("b", 0)).join().getList().stream().map(Suggestion::getText).toList();
        assertEquals(List.of("back", "belt"), suggested);
    }
}
