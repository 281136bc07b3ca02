/*
 * Rules of the slot model: the slot order, the builder's size operations, and how the slot and
 * entity managers merge and retain the slots that bridges publish.
 */
package dev.ixdelix.curiosfabric.common.slottype;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.common.data.CuriosEntityManager;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import net.minecraft.class_1299;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Every test here reads and writes the shared CuriosSlotManager.SERVER instance, so each one
 * relies on clear() to start from an empty manager.
 */
class SlotModelTest {
    /**
     * Builds a slot with only an identifier, plus a strong order when one is given; passing null
     * leaves the slot with no order at all, which is what the unordered cases below need.
     */
    private static ISlotType slot(String id, Integer order) {
        SlotType.Builder builder = new SlotType.Builder(id);
        if (order != null) {
            builder.order(order, true);
        }
        return builder.build();
    }

    @AfterEach
    void clear() {
        // Data slots are emptied first, then retaining with no kept ids and no valid owners drops
        // every bridged slot, so nothing carries into the next test.
        CuriosSlotManager.SERVER.setDataSlots(Map.of());
        CuriosSlotManager.SERVER.retainDynamicSlots(Set.of(), Set.of());
    }

    @Test
    void ordersByOrderThenIdentifierWithUnorderedLast() {
        // Traced: back (order 5) comes first; head and ring both have order 20, so their
        // identifiers break the tie and head goes before ring; belt has no order and goes last.
        List<ISlotType> ordered = SlotOrdering.order(List.of(slot("ring", 20), slot("belt", null), slot("head", 20), slot("back", 5)));
        assertEquals(List.of("back", "head", "ring", "belt"), ordered.stream().map(ISlotType::getIdentifier).toList());
    }

    @Test
    void sizeOperationsApplyToTheSizeSoFarAndWeakValuesDoNotReplace() {
        // Each strong size step works on the running total: SET 2 gives 2, ADD 3 gives 5, REMOVE 1
        // gives 4. The weak SET 9 leaves 4 in place, and the weak order 7 does not replace the
        // strong order 4.
        SlotType.Builder builder = new SlotType.Builder("ring").size(2, "SET", true).size(3, "ADD", true).size(1, "REMOVE", true)
                .size(9, "SET", false).order(4, true).order(7, false);
        ISlotType built = builder.build();
        assertEquals(4, built.getSize());
        assertEquals(4, built.getOrder().getAsInt());
        // No mapping identifier was given, and the built slot reports its own identifier in its
        // place.
        assertEquals("ring", built.getMappingIdentifier());
        // An operation name outside SET, ADD and REMOVE is rejected as soon as size is called,
        // before build is reached.
        assertThrows(IllegalArgumentException.class, () -> new SlotType.Builder("ring").size(1, "MULTIPLY", true));
    }

    @Test
    void dynamicSlotsMergeUnderTheirOwnerAndDataSlotsWin() {
        ISlotType data = slot("ring", 1);
        // Same id as the data slot but published by a bridge, so the merge below has to choose
        // between the two.
        ISlotType bridged = new SlotType.Builder("ring").source(SlotSource.TRINKETS).build();
        CuriosSlotManager.SERVER.setDataSlots(Map.of("ring", data));
        // The second argument names the owning bridge; the retain calls below prune slots by that
        // owner.
        CuriosSlotManager.SERVER.mergeSlots(Map.of("ring", bridged, "trinkets_hand_glove", slot("trinkets_hand_glove", null)), "trinkets");
        CuriosSlotManager.SERVER.mergeSlots(Map.of("wings", slot("wings", 3)), "accessories");
        assertSame(data, CuriosSlotManager.SERVER.getSlot("ring").orElseThrow());
        // Key order follows the slot ordering rule: ring has order 1, wings order 3, and
        // trinkets_hand_glove has no order, so it goes last.
        assertEquals(List.of("ring", "wings", "trinkets_hand_glove"), List.copyOf(CuriosSlotManager.SERVER.getSlots().keySet()));

        // Every id is kept here, but only trinkets is a valid owner, so wings, which was merged
        // under accessories, is removed.
        CuriosSlotManager.SERVER.retainDynamicSlots(Set.of("ring", "wings", "trinkets_hand_glove"), Set.of("trinkets"));
        assertTrue(CuriosSlotManager.SERVER.getSlot("wings").isEmpty(), "owner no longer valid");
        // The owner is still valid this time, but trinkets_hand_glove is no longer in the kept
        // ids, so it is removed.
        CuriosSlotManager.SERVER.retainDynamicSlots(Set.of("ring"), Set.of("trinkets"));
        assertTrue(CuriosSlotManager.SERVER.getSlot("trinkets_hand_glove").isEmpty(), "not kept");
        assertSame(data, CuriosSlotManager.SERVER.getSlot("ring").orElseThrow(), "data slots are never pruned");
    }

    @Test
    void entitySlotsResolveAgainstTheSlotManagerAndRetainPrunesBridgeBindings() {
        // Entity slots are resolved against these manager slots; their orders (head 1, ring 2,
        // wings 3) fix the entity key order checked below.
        CuriosSlotManager.SERVER.setDataSlots(Map.of("ring", slot("ring", 2), "head", slot("head", 1)));
        CuriosSlotManager.SERVER.mergeSlots(Map.of("wings", slot("wings", 3)), "accessories");
        // "unknown" has no slot in the manager, and the assertion below shows it is left out
        // rather than kept.
        CuriosEntityManager.SERVER.setDataSlots(Map.of(class_1299.field_6097, Set.of("ring", "unknown")));
        CuriosEntityManager.SERVER.mergeEntitySlots(Map.of(class_1299.field_6097, Map.of("wings", slot("wings", 3), "head", slot("head", 1))));
        // ring comes from the entity data and wings from the merged bindings; head appears only
        // once although it is also a manager data slot.
        assertEquals(List.of("head", "ring", "wings"), List.copyOf(CuriosEntityManager.SERVER.getEntitySlots(class_1299.field_6097).keySet()));

        // wings is not in the retained set, so its bridge binding is removed while ring and head
        // stay.
        CuriosEntityManager.SERVER.retainSlots(Set.of("ring", "head"));
        assertEquals(List.of("head", "ring"), List.copyOf(CuriosEntityManager.SERVER.getEntitySlots(class_1299.field_6097).keySet()));
        // The entity manager is not reset by clear(), so this test empties it itself to avoid
        // leaking into other tests.
        CuriosEntityManager.SERVER.setDataSlots(Map.of());
        CuriosEntityManager.SERVER.retainSlots(Set.of());
    }
}
