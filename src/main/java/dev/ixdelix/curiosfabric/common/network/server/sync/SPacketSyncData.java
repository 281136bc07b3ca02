/*
 * Gives clients the server's slot types and which slot ids each entity type has. Each slot type
 * travels with every value its builder takes, so the client's copy is the same slot type.
 */
package dev.ixdelix.curiosfabric.common.network.server.sync;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.common.slottype.SlotType;
import net.minecraft.class_1299;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Both maps travel as NBT compounds, so the record needs only the compound codec; of() builds the
 * compounds, and slots() and entities() turn them back into maps.
 */
public record SPacketSyncData(class_2487 slotData, class_2487 entityData) implements class_8710 {
    public static final class_8710.class_9154<SPacketSyncData> TYPE = new class_8710.class_9154<>(class_2960.method_60655("curiosfabric", "sync_data"));
    public static final class_9139<class_9129, SPacketSyncData> STREAM_CODEC = class_9139.method_56435(
            class_9135.field_48556, SPacketSyncData::slotData, class_9135.field_48556, SPacketSyncData::entityData, SPacketSyncData::new);

    /**
     * Each slot type becomes a compound of its values keyed by slot id, and each entity type
     * becomes a compound keyed by its registry identifier.
     */
    public static SPacketSyncData of(Map<String, ISlotType> slots, Map<class_1299<?>, Set<String>> entities) {
        class_2487 slotData = new class_2487();
        slots.forEach((id, slot) -> {
            class_2487 tag = new class_2487();
            // These key names must match the ones slots() reads; a renamed key would read back as
            // an empty or default value.
            tag.method_10582("Mapping", slot.getMappingIdentifier());
            // Enums are stored by name() and restored with valueOf, so a constant missing on the
            // reading side throws while decoding.
            tag.method_10582("Source", slot.getSource().name());
            // Order is written only when present; slots() checks for the key, so a missing order
            // round-trips as empty instead of 0.
            slot.getOrder().ifPresent(order -> tag.method_10569("Order", order));
            tag.method_10569("Size", slot.getSize());
            tag.method_10582("Icon", slot.getIcon().toString());
            tag.method_10556("NativeGui", slot.useNativeGui());
            tag.method_10556("Cosmetic", slot.hasCosmetic());
            tag.method_10556("RenderToggle", slot.canToggleRendering());
            tag.method_10582("DropRule", slot.getDropRule().name());
            // Each validator becomes its own compound with an Id string, so every list element is
            // a compound, which slots() asks for with type 10.
            class_2499 validators = new class_2499();
            slot.getValidators().forEach(validator -> {
                class_2487 entry = new class_2487();
                entry.method_10582("Id", validator.toString());
                validators.add(entry);
            });
            tag.method_10566("Validators", validators);
            slotData.method_10566(id, tag);
        });
        class_2487 entityData = new class_2487();
        entities.forEach((type, ids) -> {
            class_2487 entry = new class_2487();
            // A slot id is stored as a key with the value true; only the keys are ever read back,
            // and duplicate ids collapse into one key.
            ids.forEach(id -> entry.method_10556(id, true));
            // The entity type is keyed by the string form of its registry identifier, which
            // entities() parses back.
            entityData.method_10566(class_7923.field_41177.method_10221(type).toString(), entry);
        });
        return new SPacketSyncData(slotData, entityData);
    }

    /**
     * Every slot type is rebuilt with a fresh SlotType.Builder, and replace is true on each call,
     * so every value that was sent is set exactly.
     */
    public Map<String, ISlotType> slots() {
        Map<String, ISlotType> slots = new LinkedHashMap<>();
        for (String id : slotData.method_10541()) {
            class_2487 tag = slotData.method_10562(id);
            // A size of 4 is applied as SET 4 on an empty builder, giving 4; the icon string is
            // parsed back into an identifier.
            SlotType.Builder builder = new SlotType.Builder(id)
                    .mappingIdentifier(tag.method_10558("Mapping"))
                    .source(SlotSource.valueOf(tag.method_10558("Source")))
                    .size(tag.method_10550("Size"), "SET", true)
                    .icon(class_2960.method_60654(tag.method_10558("Icon")))
                    .useNativeGui(tag.method_10577("NativeGui"), true)
                    .hasCosmetic(tag.method_10577("Cosmetic"), true)
                    .renderToggle(tag.method_10577("RenderToggle"), true)
                    .dropRule(ICurio.DropRule.valueOf(tag.method_10558("DropRule")));
            // When Order is missing, the builder's order stays null and the built slot type has an
            // empty order.
            if (tag.method_10545("Order")) {
                builder.order(tag.method_10550("Order"), true);
            }
            // Asks for a list of compound tags (type 10) and casts each one back. An empty list
            // gives the built type SlotType's default validator set.
            for (class_2520 validator : tag.method_10554("Validators", 10)) {
                builder.validator(class_2960.method_60654(((class_2487) validator).method_10558("Id")));
            }
            slots.put(id, builder.build());
        }
        return slots;
    }

    /**
     * Each key is parsed back to an identifier and looked up in the entity type registry.
     */
    public Map<class_1299<?>, Set<String>> entities() {
        Map<class_1299<?>, Set<String>> entities = new LinkedHashMap<>();
        for (String type : entityData.method_10541()) {
            class_1299<?> entityType = class_7923.field_41177.method_10223(class_2960.method_60654(type));
            // Entries whose lookup returns null are left out of the result.
            if (entityType != null) {
                // The slot ids are copied into a new LinkedHashSet, so the map holds its own set,
                // separate from the tag's key view.
                entities.put(entityType, new LinkedHashSet<>(entityData.method_10562(type).method_10541()));
            }
        }
        return entities;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
