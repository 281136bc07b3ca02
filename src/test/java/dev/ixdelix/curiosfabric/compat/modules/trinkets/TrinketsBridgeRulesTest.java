/*
 * Rules of the Trinkets bridge: how Trinkets paths become curio slot and mapping ids, and how
 * Trinkets slot tags relate to the curiosfabric tags.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets;

import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.common.slottype.SlotType;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidateKey;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelation;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationDirection;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.tags.TrinketsTagRelations;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Checks the Trinkets bridge's pure rules without loading any Trinkets data. It covers how
 * group/slot paths become curio slot and mapping ids, how a TrinketSlot turns into a slot type,
 * and which Trinkets tags relate one way to curiosfabric tags. Semantic tags are checked for both
 * a Trinkets candidate and a native one.
 */
class TrinketsBridgeRulesTest {
    private static class_2960 id(String id) {
        return class_2960.method_60654(id);
    }

    @Test
    void nativePathsKeepTheirIdOthersGetGroupAndSlotIds() {
        // ring is a native name, so the group is dropped for both ids: offhand/ring and hand/ring
        // both give ring.
        assertEquals("ring", TrinketsCompat.curiosSlotId("offhand/ring"));
        assertEquals("ring", TrinketsCompat.curiosMappingId("hand/ring"));
        // Other names are lowercased, spaces become underscores and the ! is dropped. The slot id
        // keeps the group (trinkets_chest_back_pack), but the mapping id does not
        // (trinkets_back_pack).
        assertEquals("trinkets_chest_back_pack", TrinketsCompat.curiosSlotId("chest/Back Pack!"));
        assertEquals("trinkets_back_pack", TrinketsCompat.curiosMappingId("chest/Back Pack!"));
        // A slot given with its ids already generated; the slot type built from it takes TRINKETS
        // as its source and keeps trinkets_pouch as its mapping id.
        TrinketsCompat.TrinketSlot pouch = new TrinketsCompat.TrinketSlot("legs/pouch", "trinkets_legs_pouch", "trinkets_pouch",
                false, 3, 2, null, Set.of(), Set.of(), Set.of(), ICurio.DropRule.ALWAYS_KEEP);
        assertEquals(SlotSource.TRINKETS, TrinketsCompat.createSlotType(pouch).getSource());
        assertEquals("trinkets_pouch", TrinketsCompat.createSlotType(pouch).getMappingIdentifier());
    }

    @Test
    void trinketsSlotTagsMapOneWayOntoMappingIdTags() {
        TrinketsTagRelations contributor = new TrinketsTagRelations();
        // Only trinkets tags with a group/slot path relate, each to curiosfabric plus its mapping
        // id: hand/ring goes to ring and legs/pouch to trinkets_pouch, while curios:ring and
        // trinkets:loose give nothing.
        List<TagRelation> relations = List.copyOf(contributor.relations(null,
                List.of(id("trinkets:hand/ring"), id("trinkets:legs/pouch"), id("curios:ring"), id("trinkets:loose"))).relations());
        assertEquals(List.of(
                new TagRelation(id("trinkets:hand/ring"), id("curiosfabric:ring"), TagRelationDirection.ONE_WAY, "x"),
                new TagRelation(id("trinkets:legs/pouch"), id("curiosfabric:trinkets_pouch"), TagRelationDirection.ONE_WAY, "x")),
                relations);
        SlotType pouch = new SlotType.Builder("trinkets_legs_pouch").mappingIdentifier("trinkets_pouch").source(SlotSource.TRINKETS).build();
        SlotCandidate candidate = new SlotCandidate(new SlotCandidateKey(SlotSource.TRINKETS, "legs/pouch"),
                "trinkets_legs_pouch", "trinkets_pouch", SlotSource.TRINKETS, false, pouch);
        // A Trinkets candidate's semantic tag is its original path in the trinkets namespace; a
        // curiosfabric candidate has none.
        assertEquals(Set.of(id("trinkets:legs/pouch")), contributor.semanticTags(candidate));
        SlotType ring = new SlotType.Builder("ring").build();
        assertEquals(Set.of(), contributor.semanticTags(new SlotCandidate(new SlotCandidateKey(SlotSource.CURIOSFABRIC, "ring"),
                "ring", "ring", SlotSource.CURIOSFABRIC, true, ring)));
    }
}
