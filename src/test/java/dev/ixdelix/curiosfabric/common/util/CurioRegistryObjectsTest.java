/*
 * The registered game objects through the launcher: the set_curio_attributes loot function read
 * from its JSON, the curio attribute component's codecs, and the equip_curio trigger's conditions.
 */
package dev.ixdelix.curiosfabric.common.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.ixdelix.curiosfabric.TestGame;
import dev.ixdelix.curiosfabric.api.CurioAttributeModifiers;
import dev.ixdelix.curiosfabric.api.SlotAttribute;
import dev.ixdelix.curiosfabric.common.CuriosFabricRegistry;
import net.fabricmc.loader.launch.GameLauncher;
import net.minecraft.class_117;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_179;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_47;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * One launched game is shared by all three tests; ARMOR is registered during class initialisation,
 * before the game is started in start().
 */
class CurioRegistryObjectsTest {
    /**
     * Registers test:armor in class_7923.field_41190 so that the loot JSON and codec entries
     * naming test:armor can resolve; test:missing is never registered.
     */
    private static final class_1320 ARMOR = class_2378.method_10230(class_7923.field_41190, id("test:armor"), new class_1320("attribute.test.armor", 0));
    private static GameLauncher game;

    @BeforeAll
    static void start() {
        // Starts with an empty mod list, so only this project's own content is present.
        game = TestGame.start("", Map.of());
    }

    private static class_2960 id(String id) {
        return class_2960.method_60654(id);
    }

    @Test
    void lootFunctionWritesTheModifiersOfItsJsonOntoTheStack() {
        // Four modifiers: a targets ring, b names no slot, c names an unregistered attribute, and
        // d targets back with a multiplied-total operation.
        JsonObject json = JsonParser.parseString("""
                {"function": "curiosfabric:set_curio_attributes", "modifiers": [
                  {"attribute": "test:armor", "id": "test:a", "amount": 2, "operation": "add_value", "slot": "ring"},
                  {"attribute": "curiosfabric:ring", "id": "test:b", "amount": 1, "operation": "add_value"},
                  {"attribute": "test:missing", "id": "test:c", "amount": 1, "operation": "add_value", "slot": "ring"},
                  {"attribute": "test:armor", "id": "test:d", "amount": 0.5, "operation": "add_multiplied_total", "slot": "back"}]}""").getAsJsonObject();
        // Looks up the function's registered type by the JSON's "function" id in
        // class_7923.field_41134 and decodes the whole object with that type's codec; the next
        // line checks that the type is CURIO_ATTRIBUTES.
        class_117 function = class_7923.field_41134.method_10223(id(json.get("function").getAsString())).codec().decode(json);
        assertSame(CuriosFabricRegistry.CURIO_ATTRIBUTES.get(), function.method_29321());

        // Applied to a fresh GOLD_RING stack; the result is read back through the
        // CURIO_ATTRIBUTE_MODIFIERS component.
        class_1799 stack = function.apply(TestGame.stack(TestGame.GOLD_RING), new class_47());
        CurioAttributeModifiers modifiers = stack.method_57824(CuriosFabricRegistry.CURIO_ATTRIBUTE_MODIFIERS);
        var inRing = modifiers.modifiers("ring");
        // Only modifier a uses test:armor in ring, so exactly one entry is expected, carrying
        // amount 2 and field_6328 for add_value.
        assertEquals(List.of(new class_1322(id("test:a"), 2, class_1322.class_1323.field_6328)), List.copyOf(inRing.get(class_6880.method_40223(ARMOR))));
        // The id curiosfabric:ring resolves to the slot attribute
        // SlotAttribute.getOrCreate("ring"), and b is filed under it.
        assertEquals(List.of(id("test:b")), inRing.get(SlotAttribute.getOrCreate("ring")).stream().map(class_1322::comp_2447).toList());
        // Two entries in ring, a and b; c is dropped because its attribute does not resolve.
        assertEquals(2, inRing.size(), "the unknown attribute is left out");
        // b names no slot, yet it shows up under back as well as ring, ahead of d, which names
        // back explicitly.
        assertEquals(List.of(id("test:b"), id("test:d")), modifiers.modifiers("back").values().stream().map(class_1322::comp_2447).toList());
        // "multiply" is not an operation name the codec accepts, so decoding fails with an
        // exception.
        assertThrows(RuntimeException.class, () -> CurioAttributeModifiers.CODEC.decode(JsonParser.parseString(
                "[{\"attribute\": \"test:armor\", \"id\": \"test:a\", \"amount\": 1, \"operation\": \"multiply\"}]")));
    }

    @Test
    void componentCodecsRoundTrip() {
        // One entry names slot ring; the other uses an empty slot string, so both slot forms must
        // survive the round trips.
        CurioAttributeModifiers value = new CurioAttributeModifiers(List.of(
                new CurioAttributeModifiers.Entry(id("test:armor"), new class_1322(id("test:a"), 1.5, class_1322.class_1323.field_6330), "ring"),
                new CurioAttributeModifiers.Entry(id("curiosfabric:back"), new class_1322(id("test:b"), -1, class_1322.class_1323.field_6331), "")));
        var component = CuriosFabricRegistry.CURIO_ATTRIBUTE_MODIFIERS;
        // Round trip through the component's method_57875 codec: encoding and then decoding must
        // give back an equal value.
        assertEquals(value, component.method_57875().decode(component.method_57875().encode(value)));
        // Round trip through method_57876: the value is written into one buffer and read from a
        // new buffer built from its bytes, so the read cannot rely on state left in the first
        // buffer.
        class_9129 out = new class_9129();
        component.method_57876().encode(out, value);
        assertEquals(value, component.method_57876().decode(new class_9129(out.toByteArray())));
    }

    @Test
    void equipTriggerGrantsOnlyCriteriaWhoseConditionsMatch() {
        // The trigger is fetched from class_7923.field_47496 by its id; the cast is needed because
        // trigger(...) below is declared on EquipCurioTrigger.
        EquipCurioTrigger trigger = (EquipCurioTrigger) class_7923.field_47496.method_10223(id("curiosfabric:equip_curio"));
        class_2985 tracker = game.player.method_14236();
        class_2960 ringAdvancement = id("test:ring_in_ring");
        class_2960 headAdvancement = id("test:anything_on_head");
        // Criterion "equipped" of ring_in_ring requires item test:equip_ring in slot ring; the one
        // added next, for anything_on_head, names only slot head.
        trigger.method_792(tracker, new class_179.class_180<>(trigger.method_54937().decode(
                JsonParser.parseString("{\"item\": \"test:equip_ring\", \"slot\": \"ring\"}")), ringAdvancement, "equipped"));
        trigger.method_792(tracker, new class_179.class_180<>(trigger.method_54937().decode(
                JsonParser.parseString("{\"slot\": \"head\"}")), headAdvancement, "equipped"));

        // GOLD_RING in ring matches neither: the item is wrong for the first condition and the
        // slot is wrong for the second.
        trigger.trigger(game.player, TestGame.stack(TestGame.GOLD_RING), "ring");
        assertFalse(tracker.isGranted(ringAdvancement, "equipped") || tracker.isGranted(headAdvancement, "equipped"));
        // EQUIP_RING in ring satisfies only the ring condition; the head criterion stays
        // ungranted.
        trigger.trigger(game.player, TestGame.stack(TestGame.EQUIP_RING), "ring");
        assertTrue(tracker.isGranted(ringAdvancement, "equipped"));
        assertFalse(tracker.isGranted(headAdvancement, "equipped"));
        // The head condition names no item, so any stack equipped in head, GOLD_RING included,
        // grants it.
        trigger.trigger(game.player, TestGame.stack(TestGame.GOLD_RING), "head");
        assertTrue(tracker.isGranted(headAdvancement, "equipped"));
    }
}
