/*
 * Rules of the Accessories bridge: native slot names map to this mod's ids and the rest get
 * generated ids, the identity rules (clash suffix, icon normalising), and the tag relations from
 * accessories:* tags to curiosfabric mapping tags. Slot data comes from an in-memory data pack.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationDirection;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeGeneration;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgePhase;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeRefreshReason;
import dev.ixdelix.curiosfabric.compat.modules.accessories.discovery.AccessoriesNativeMappings;
import dev.ixdelix.curiosfabric.compat.modules.accessories.discovery.AccessoriesSlotIdentity;
import dev.ixdelix.curiosfabric.compat.modules.accessories.tags.AccessoriesTagRelations;

import io.wispforest.accessories.data.EntitySlotLoader;
import io.wispforest.accessories.data.SlotTypeLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_3300;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Feeds the Accessories loaders an in-memory data pack with three slots (hat, face, tail) bound to
 * the player, and refreshes the compat layer once for the whole class before any test runs. hat
 * and face both fold into the native head slot, so tail is the only generated candidate. The
 * identity rules are checked directly with literal inputs. The tag relations are checked against
 * literal accessories tags and also against the loaded tail candidate. All tests share the loaded
 * data and none changes it.
 */
class AccessoriesBridgeRulesTest {
    @BeforeAll
    static void loadSlots() {
        // Reading the player type here comes before the entity file that names minecraft:player is
        // loaded.
        assertEquals("minecraft:player", class_1299.field_6097.toString()); // the entity types are registered on first use
        // The map keeps insertion order, and that order matters: upstreamNamesFor(head) is
        // expected to list hat before face. Any directory other than the two below yields an empty
        // map.
        class_3300 data = new class_3300() {
            @Override
            public Map<class_2960, JsonObject> findJson(String directory) {
                Map<class_2960, JsonObject> files = new LinkedHashMap<>();
                if (directory.equals("accessories/slot")) {
                    files.put(id("hat"), json("{}"));
                    files.put(id("face"), json("{}"));
                    // tail carries the values checked later: order 5, and an icon in textures/…png
                    // form that the candidate must hold in normalised form as mod:slot/tail.
                    files.put(id("tail"), json("{\"order\": 5, \"icon\": \"mod:textures/slot/tail.png\"}"));
                } else if (directory.equals("accessories/entity")) {
                    // The binding lists all three names, but hat and face both map to head, so the
                    // player ends up with two slot ids.
                    files.put(id("player"), json("{\"entities\": [\"minecraft:player\"], \"slots\": [\"hat\", \"face\", \"tail\"]}"));
                }
                return files;
            }
        };
        // Slot types load before the entity file that refers to them by name, and the compat
        // refresh comes last so that it sees both.
        SlotTypeLoader.INSTANCE.method_14491(data);
        EntitySlotLoader.INSTANCE.method_14491(data);
        AccessoriesCompat.refresh(false, "test", true);
    }

    @Test
    void nativeNamesShareTheirIdAndOtherNamesGetGeneratedIds() {
        // Names outside the native table get the accessories_ prefix, are lowercased and have the
        // space turned into an underscore: Tail Fin gives accessories_tail_fin.
        assertEquals("head", AccessoriesNativeMappings.mappingId("hat", Set.of()));
        assertEquals("bracelet", AccessoriesNativeMappings.mappingId("wrist", Set.of()));
        assertEquals("accessories_tail_fin", AccessoriesNativeMappings.mappingId("Tail Fin", Set.of()));
        assertEquals("head", AccessoriesCompat.curiosIdFor("hat", false));
        assertEquals("head", AccessoriesCompat.curiosIdFor("face", false));
        // Both upstream names behind head come back, in the order their files were given.
        assertEquals(List.of("hat", "face"), AccessoriesCompat.upstreamNamesFor("head", false));
        // Only tail becomes a candidate, because hat and face map onto head; getFirst is therefore
        // the tail slot.
        SlotCandidate tail = AccessoriesCompat.candidates(false).getFirst();
        assertEquals(1, AccessoriesCompat.candidates(false).size());
        assertEquals("accessories_tail", tail.instanceId());
        assertEquals(5, tail.slotType().getOrder().getAsInt());
        // head appears once even though both hat and face produce it, and Set.of compares without
        // regard to order.
        assertEquals(Set.of("head", "accessories_tail"), AccessoriesCompat.entityBindings(false).getFirst().slotIds());
        assertEquals(class_1299.field_6097, AccessoriesCompat.entityBindings(false).getFirst().entityType());
    }

    @Test
    void identityAddsASuffixOnClashAndNormalisesIcons() {
        // The colon and the capitals are normalised: Mod:Ring gives accessories_mod_ring.
        assertEquals("accessories_mod_ring", AccessoriesSlotIdentity.uniqueId("accessories_", "Mod:Ring", Set.of()));
        // A taken id gets _2, and when _2 is also taken the count moves on to _3.
        assertEquals("accessories_tail_2", AccessoriesSlotIdentity.uniqueId("accessories_", "tail", Set.of("accessories_tail")));
        assertEquals("accessories_tail_3", AccessoriesSlotIdentity.uniqueId("accessories_", "tail", Set.of("accessories_tail", "accessories_tail_2")));
        class_2960 fallback = class_2960.method_60655("curiosfabric", "slot/empty_curio_slot");
        // The textures/ prefix and the .png suffix are stripped, and an id already in short form
        // stays as it is. A null icon, or one with an empty path, falls back.
        assertEquals(class_2960.method_60655("mod", "slot/tail"), AccessoriesSlotIdentity.normalizeIcon(class_2960.method_60654("mod:textures/slot/tail.png"), fallback));
        assertEquals(class_2960.method_60655("mod", "slot/tail"), AccessoriesSlotIdentity.normalizeIcon(class_2960.method_60655("mod", "slot/tail"), fallback));
        assertEquals(fallback, AccessoriesSlotIdentity.normalizeIcon(null, fallback));
        assertEquals(fallback, AccessoriesSlotIdentity.normalizeIcon(class_2960.method_60655("mod", ""), fallback));
        assertEquals(class_2960.method_60655("mod", "slot/tail"), AccessoriesCompat.candidates(false).getFirst().slotType().getIcon());
    }

    @Test
    void accessoriesTagsPointAtTheMappingTags() {
        // A server context in the TAGS phase for an INIT refresh at the initial generation.
        BridgeContext context = BridgeContext.server(BridgePhase.TAGS, BridgeRefreshReason.INIT, true, BridgeGeneration.initial());
        AccessoriesTagRelations relations = new AccessoriesTagRelations();
        List<class_2960> tags = List.of("hat", "any", "all", "head", "tail", "anklet", "unknown").stream()
                .map(path -> class_2960.method_60655("accessories", path)).toList();
        // Only four of the seven tags relate: hat goes to head and any goes to curio, while tail
        // and anklet go to accessories_ ids; all, head and unknown give nothing. peek checks that
        // each relation is one-way, and toMap would throw if a source tag appeared twice.
        assertEquals(Map.of("accessories:hat", "curiosfabric:head", "accessories:any", "curiosfabric:curio",
                        "accessories:tail", "curiosfabric:accessories_tail", "accessories:anklet", "curiosfabric:accessories_anklet"),
                relations.relations(context, tags).relations().stream().peek(relation -> assertEquals(TagRelationDirection.ONE_WAY, relation.direction()))
                        .collect(Collectors.toMap(relation -> relation.sourceTag().toString(), relation -> relation.semanticTag().toString())));
        // The tail candidate's own semantic tag is the accessories tag it came from.
        assertEquals(Set.of(class_2960.method_60655("accessories", "tail")), relations.semanticTags(AccessoriesCompat.candidates(false).getFirst()));
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("test", path);
    }

    /**
     * getAsJsonObject throws unless the text parses to a JSON object.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
