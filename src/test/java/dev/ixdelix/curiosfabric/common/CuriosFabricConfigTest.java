/*
 * The config files: written with defaults and comments on first start, read back after an edit
 * (ranged values clamped, the blacklist applied to right-click equip), a malformed file ignored.
 */
package dev.ixdelix.curiosfabric.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class CuriosFabricConfigTest {
    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void writesDefaultsThenReadsEditedServerFile(@TempDir Path dir) throws Exception {
        // The previous config folder is saved so the finally block can put it back for later
        // tests.
        String previous = System.getProperty("fabric.configDir");
        System.setProperty("fabric.configDir", dir.toString());
        Path server = dir.resolve("curiosfabric/server.json");
        try {
            CuriosFabricConfig.load();
            // load registers each handle once per JVM; reload binds them to this folder either way.
            CuriosFabricConfig.COMMON.reload();
            CuriosFabricConfig.SERVER.reload();
            // common.json holds an empty slots array by default.
            assertEquals(new JsonArray(), read(dir.resolve("curiosfabric/common.json")).get("slots"));
            JsonObject json = read(server);
            assertEquals("DEFAULT", json.get("keep_curios").getAsString());
            assertEquals(24, json.get("max_slots_per_page").getAsInt());
            // Each option is written with a _comment_ key beside it.
            assertTrue(json.get("_comment_keep_curios").getAsString().startsWith("ON keeps curios"));

            // 99 is above the allowed range; the reload clamps it to 48 and writes the clamped
            // value back into the file.
            json.addProperty("max_slots_per_page", 99);
            json.addProperty("keep_curios", "ON");
            json.add("right_click_equip_blacklist", JsonParser.parseString("[\"curiosfabric:config_test_blocked\"]"));
            Files.writeString(server, json.toString());
            CuriosFabricConfig.SERVER.reload();
            CuriosFabricConfig.Server values = CuriosFabricConfig.SERVER.value();
            assertEquals(48, values.maxSlotsPerPage);
            assertEquals(48, read(server).get("max_slots_per_page").getAsInt());
            assertEquals(CuriosFabricConfig.KeepCurios.ON, values.keepCurios);
            assertEquals(List.of("curiosfabric:config_test_blocked"), values.rightClickEquipBlacklist);

            // One item is registered under the blacklisted id and one under another, so the check
            // is shown to go by the item's registry id.
            class_1792 blocked = class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("curiosfabric:config_test_blocked"), new class_1792());
            class_1792 free = class_2378.method_10230(class_7923.field_41178, class_2960.method_60654("curiosfabric:config_test_free"), new class_1792());
            assertTrue(CuriosFabricConfig.isRightClickEquipBlocked(new class_1799(blocked)));
            assertFalse(CuriosFabricConfig.isRightClickEquipBlocked(new class_1799(free)));

            // A file that does not parse is ignored: the values read before keep 48, and the file
            // is not rewritten.
            Files.writeString(server, "{ not json");
            CuriosFabricConfig.SERVER.reload();
            assertEquals(48, values.maxSlotsPerPage);
            assertEquals("{ not json", Files.readString(server));
        } finally {
            // Later tests in this JVM see the defaults again.
            Files.deleteIfExists(server);
            // The reload finds no file, so it writes the defaults again.
            CuriosFabricConfig.SERVER.reload();
            if (previous == null) {
                // A property that was unset before is cleared instead of set, since
                // System.setProperty rejects a null value.
                System.clearProperty("fabric.configDir");
            } else {
                System.setProperty("fabric.configDir", previous);
            }
        }
    }
}
