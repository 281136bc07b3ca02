/*
 * Holds the two config handles, common and server, and the schema classes behind them. load
 * initialises GeminiConfig and then registers each handle once. The right-click blacklist check
 * reads the live server values through the SERVER handle.
 */
package dev.ixdelix.curiosfabric.common;

import dev.ixdelix.gemini.config.Config;
import dev.ixdelix.gemini.config.ConfigEntry;
import dev.ixdelix.gemini.config.ConfigHandle;
import dev.ixdelix.gemini.config.GeminiConfig;
import dev.ixdelix.gemini.config.Range;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CuriosFabricConfig {
    public static ConfigHandle<Common> COMMON;
    public static ConfigHandle<Server> SERVER;

    private CuriosFabricConfig() {
    }

    /**
     * Repeated calls re-run init but skip registration for handles that are already set, so each
     * config is registered at most once.
     */
    public static void load() {
        GeminiConfig.init();
        if (COMMON == null) {
            COMMON = GeminiConfig.register("curiosfabric", "common", true, Common.class);
        }
        if (SERVER == null) {
            SERVER = GeminiConfig.register("curiosfabric", "server", true, Server.class);
        }
    }

    @Config(namespace = "curiosfabric", value = "common")
    public static final class Common {
        @ConfigEntry(value = "slots", comment = "Slot declarations using id=...;size=...;operation=...;order=... entries.")
        public List<String> slots = List.of();
    }

    @Config(namespace = "curiosfabric", value = "server")
    public static final class Server {
        @ConfigEntry(value = "keep_curios", comment = "ON keeps curios on death, OFF drops them, DEFAULT follows keepInventory.")
        public KeepCurios keepCurios = KeepCurios.DEFAULT;

        @ConfigEntry("minimum_columns")
        @Range(min = 1.0D, max = 8.0D)
        public int minimumColumns = 1;

        @ConfigEntry("max_slots_per_page")
        @Range(min = 1.0D, max = 48.0D)
        public int maxSlotsPerPage = 24;

        @ConfigEntry(
                value = "right_click_equip_blacklist",
                comment = "Full item registry names that must not auto-equip into a curio slot on right-click."
        )
        public List<String> rightClickEquipBlacklist = List.of();
    }

    public enum KeepCurios {
        ON,
        DEFAULT,
        OFF
    }

    /**
     * Returns false until load has set SERVER, so nothing is blocked before the server config
     * exists.
     */
    public static boolean isRightClickEquipBlocked(class_1799 stack) {
        return SERVER != null
                && isRightClickEquipBlocked(stack, SERVER.value().rightClickEquipBlacklist);
    }

    /**
     * Matches by exact string against the item's full registry id, so an entry must include the
     * namespace. For a diamond, "minecraft:diamond" matches while "diamond" does not. A null or
     * empty stack, a missing id or a null list all give false.
     */
    static boolean isRightClickEquipBlocked(class_1799 stack,
            List<String> blacklist) {
        if (stack == null || stack.method_7960()) return false;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        return id != null && blacklist != null && blacklist.contains(id.toString());
    }
}
