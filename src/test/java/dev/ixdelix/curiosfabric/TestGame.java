/*
 * Test helper: starts the game through the host's launcher, with the foreign mods a test names,
 * a config written before the start, and the test items registered (the amulet gives one more
 * ring slot); also the test mod's CuriosEntrypoint (named in the test fabric.mod.json).
 */
package dev.ixdelix.curiosfabric;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import dev.ixdelix.curiosfabric.api.CuriosEntrypoint;
import dev.ixdelix.curiosfabric.api.SlotAttribute;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.SlotTypeMessage;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import net.fabricmc.loader.launch.GameLauncher;
import net.minecraft.class_1282;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Consumer;

public final class TestGame {
    public static final class_1792 GOLD_RING = item("gold_ring", new class_1792());
    public static final class_1792 EQUIP_RING = item("equip_ring", new Curio(ICurio.DropRule.DEFAULT));
    public static final class_1792 KEEP_RING = item("keep_ring", new Curio(ICurio.DropRule.ALWAYS_KEEP));
    public static final class_1792 STONE = item("stone", new class_1792());
    public static final class_1792 AMULET = item("amulet", new Curio(ICurio.DropRule.DEFAULT) {
        @Override
        public Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(SlotContext slotContext, class_2960 id, class_1799 stack) {
            return ImmutableMultimap.of(SlotAttribute.getOrCreate("ring"), new class_1322(id, 1, class_1322.class_1323.field_6328));
        }
    });

    private TestGame() {
    }

    private static class_1792 item(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("test", name), item);
    }

    /** Starts the game with those foreign mods loaded (comma separated) and these config files (path under the config dir to JSON). */
    public static GameLauncher start(String loadedMods, Map<String, String> configFiles) {
        try {
            Path game = Files.createTempDirectory(Path.of("target"), "game");
            System.setProperty("fabric.gameDir", game.toString());
            System.setProperty("fabric.configDir", game.resolve("config").toString());
            System.setProperty("fabric.loadedMods", loadedMods);
            for (Map.Entry<String, String> file : configFiles.entrySet()) {
                Path path = game.resolve("config").resolve(file.getKey());
                Files.createDirectories(path.getParent());
                Files.writeString(path, file.getValue());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return GameLauncher.start();
    }

    public static class_1799 stack(class_1792 item) {
        return new class_1799(item);
    }

    /** A curio item that equips from use and has a fixed drop rule. */
    public static class Curio extends class_1792 implements ICurioItem {
        private final ICurio.DropRule dropRule;

        Curio(ICurio.DropRule dropRule) {
            this.dropRule = dropRule;
        }

        @Override
        public boolean canEquipFromUse(SlotContext slotContext, class_1799 stack) {
            return true;
        }

        @Override
        public ICurio.DropRule getDropRule(SlotContext slotContext, class_1282 source, int lootingLevel, boolean recentlyHit, class_1799 stack) {
            return dropRule;
        }
    }

    /** The test mod's entrypoint: creates a belt slot and widens the ring slot. */
    public static final class Slots implements CuriosEntrypoint {
        @Override
        public void createSlots(Consumer<SlotTypeMessage> registrar) {
            registrar.accept(new SlotTypeMessage("belt", 1));
        }

        @Override
        public void modifySlots(Consumer<SlotTypeMessage> registrar) {
            registrar.accept(new SlotTypeMessage("ring", 1, "ADD", null, null, null, null));
        }
    }
}
