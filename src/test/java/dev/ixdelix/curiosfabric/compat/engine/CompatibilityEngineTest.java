/*
 * Outcomes of the compatibility engine: renderer arbitration, item behaviour arbitration, tag
 * merging, and how a refresh treats failed bridges and duplicate slot ids.
 */
package dev.ixdelix.curiosfabric.compat.engine;

import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.common.slottype.SlotType;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererDecision;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererQuery;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidateKey;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelation;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationDirection;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationSet;
import dev.ixdelix.curiosfabric.compat.core.contract.*;
import dev.ixdelix.curiosfabric.compat.engine.algorithm.ItemBehaviorArbiter;
import dev.ixdelix.curiosfabric.compat.engine.algorithm.RendererArbiter;
import dev.ixdelix.curiosfabric.compat.engine.algorithm.TagRelationMerger;
import dev.ixdelix.curiosfabric.compat.engine.registry.CompatibilityBridgeRegistry;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3503;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static dev.ixdelix.curiosfabric.compat.engine.TestBridges.bridge;
import static org.junit.jupiter.api.Assertions.*;

class CompatibilityEngineTest {
    /**
     * Two empty behaviours that the item tests tell apart only by identity.
     */
    private static final ICurioItem PLAIN = new ICurioItem() {
    };
    private static final ICurioItem CODE = new ICurioItem() {
    };

    /**
     * The query varies only in its source; the ring slot context has a null entity, and the
     * twelve-element array is left empty.
     */
    private static RendererQuery query(SlotSource source) {
        return new RendererQuery(source, new class_1799(new class_1792()), new SlotContext("ring", null, 0, false, true), new Object[12], true);
    }

    /**
     * A ready bridge whose render check answers the fixed supports value, with no item behaviour
     * and an empty contribution.
     */
    private static CompatibilityBridge renderer(String id, SlotSource source, boolean supports) {
        return bridge(id, source, query -> supports, null, false, context -> BridgeContribution.empty(), BridgeState.READY);
    }

    @Test
    void rendererArbiterGivesUniqueAmbiguousNoneAndFailed() {
        // The query comes from TRINKETS and both bridges support it; the decision is UNIQUE, and
        // the bridge with the query's own source is the one chosen.
        RendererDecision unique = RendererArbiter.decide(query(SlotSource.TRINKETS),
                List.of(renderer("t", SlotSource.TRINKETS, true), renderer("a", SlotSource.ACCESSORIES, true)));
        assertEquals(RendererDecision.State.UNIQUE, unique.state());
        assertEquals(SlotSource.TRINKETS, unique.source().orElseThrow());

        // With a CURIOSFABRIC query, two supporting bridges and neither matching the source, the
        // decision is AMBIGUOUS; with no supporting bridge it is NONE.
        assertEquals(RendererDecision.State.AMBIGUOUS, RendererArbiter.decide(query(SlotSource.CURIOSFABRIC),
                List.of(renderer("t", SlotSource.TRINKETS, true), renderer("n", SlotSource.NEOFORGE_CURIOS, true))).state());
        assertEquals(RendererDecision.State.NONE, RendererArbiter.decide(query(SlotSource.CURIOSFABRIC),
                List.of(renderer("t", SlotSource.TRINKETS, false))).state());

        // This bridge's render check throws, to show that one failure outweighs another bridge's
        // support.
        CompatibilityBridge throwing = bridge("x", SlotSource.TRINKETS, query -> {
            throw new IllegalStateException();
        }, null, false, context -> BridgeContribution.empty(), BridgeState.READY);
        // Even though n supports the query, the throwing bridge makes the whole decision FAILED.
        RendererDecision failed = RendererArbiter.decide(query(SlotSource.CURIOSFABRIC), List.of(throwing, renderer("n", SlotSource.NEOFORGE_CURIOS, true)));
        assertEquals(RendererDecision.State.FAILED, failed.state());
        // A FAILED decision renders nothing and returns false, while the UNIQUE decision renders
        // through its TRINKETS bridge and returns true.
        assertFalse(RendererArbiter.render(failed, query(SlotSource.CURIOSFABRIC), List.of(throwing)));
        assertTrue(RendererArbiter.render(unique, query(SlotSource.TRINKETS), List.of(renderer("t", SlotSource.TRINKETS, true))));
    }

    @Test
    void itemBehaviorPrefersCodeBackedThenFirstAndCachesPerItem() {
        // The arbiter keeps a static per-item cache, so it is cleared first to stop results from
        // earlier runs leaking in.
        ItemBehaviorArbiter.clearCache();
        class_1799 stack = new class_1799(new class_1792());
        var plainFirst = bridge("a", SlotSource.TRINKETS, q -> false, PLAIN, false, c -> BridgeContribution.empty(), BridgeState.READY);
        var codeSecond = bridge("b", SlotSource.ACCESSORIES, q -> false, CODE, true, c -> BridgeContribution.empty(), BridgeState.READY);
        // b is code-backed and a is not, so CODE wins even though a comes first.
        assertSame(CODE, ItemBehaviorArbiter.resolve(stack, List.of(plainFirst, codeSecond)).orElseThrow());
        // Only a is offered this time, but the stack's item already has CODE cached, so CODE comes
        // back.
        assertSame(CODE, ItemBehaviorArbiter.resolve(stack, List.of(plainFirst)).orElseThrow(), "cached per item");

        class_1799 other = new class_1799(new class_1792());
        // c supplies CODE but is not code-backed, so with neither bridge code-backed the first in
        // the list, a, wins and PLAIN is returned.
        var plainSecond = bridge("c", SlotSource.ACCESSORIES, q -> false, CODE, false, c -> BridgeContribution.empty(), BridgeState.READY);
        assertSame(PLAIN, ItemBehaviorArbiter.resolve(other, List.of(plainFirst, plainSecond)).orElseThrow());
        // With no bridges at all, the result is empty.
        assertTrue(ItemBehaviorArbiter.resolve(new class_1799(new class_1792()), List.of()).isEmpty());
    }

    @Test
    void tagMergerCopiesOneWayIntoCuriosTagsWithoutChaining() {
        class_2960 foreign = class_2960.method_60655("trinkets", "hand/ring");
        class_2960 semantic = class_2960.method_60655("curiosfabric", "ring");
        class_2960 other = class_2960.method_60655("curiosfabric", "finger");
        // The lists are mutable and the map keeps insertion order, because the merge appends to
        // them in place.
        Map<class_2960, List<class_3503.class_5145>> tags = new LinkedHashMap<>();
        tags.put(foreign, new ArrayList<>(List.of(new class_3503.class_5145("a:gold_ring", "pack"))));
        tags.put(semantic, new ArrayList<>(List.of(new class_3503.class_5145("a:iron_ring", "pack"))));
        // Only foreign to curiosfabric is allowed; the reverse relation and the curiosfabric to
        // curiosfabric relation are ignored.
        TagRelationMerger.merge(tags, List.of(new TagRelationSet(Set.of(
                new TagRelation(foreign, semantic, TagRelationDirection.ONE_WAY, "test"),
                new TagRelation(semantic, foreign, TagRelationDirection.ONE_WAY, "reverse is not allowed"),
                new TagRelation(semantic, other, TagRelationDirection.ONE_WAY, "curios to curios is not allowed")))));
        // semantic keeps its own iron_ring first and gets gold_ring appended; foreign is unchanged
        // and other is never created.
        assertEquals(List.of("a:iron_ring", "a:gold_ring"), tags.get(semantic).stream().map(class_3503.class_5145::entry).toList());
        assertEquals(1, tags.get(foreign).size());
        assertNull(tags.get(other));

        // The LinkedHashSet fixes the relation order; foreign to other copies foreign's single
        // entry, and x:y has no entries to pass on.
        TagRelationMerger.merge(tags, List.of(new TagRelationSet(new java.util.LinkedHashSet<>(List.of(
                new TagRelation(foreign, other, TagRelationDirection.ONE_WAY, "first"),
                new TagRelation(class_2960.method_60655("x", "y"), foreign, TagRelationDirection.ONE_WAY, "x"))))));
        // other ends with just that one entry, gold_ring.
        assertEquals(1, tags.get(other).size());
    }

    @Test
    void refreshSkipsFailedBridgesAndTheFirstBridgePublishesADuplicateSlot() {
        // Counts calls to the failing bridge's contribution function; a FAILED bridge should never
        // be asked.
        AtomicInteger failedRefreshes = new AtomicInteger();
        var failing = bridge("failing", SlotSource.NEOFORGE_CURIOS, q -> false, null, false, context -> {
            failedRefreshes.incrementAndGet();
            return BridgeContribution.empty();
        }, BridgeState.FAILED);
        List<CompatibilityBridge> bridges = new ArrayList<>(List.of(failing));
        for (String id : List.of("zeta", "alpha", "mid")) {
            // failing takes index 0, so zeta gets values()[1], alpha values()[2] and mid
            // values()[3]; since zeta is first in registration order but last by name, the
            // TRINKETS assertion below shows that registration order, not id order, decides.
            SlotSource source = SlotSource.values()[bridges.size()];
            var slot = new SlotType.Builder("shared").source(source).build();
            // Every bridge offers a candidate with the same id "shared", so the refresh has to
            // pick one of them.
            var candidate = new SlotCandidate(new SlotCandidateKey(source, "shared"), "shared", "shared", source, false, slot);
            bridges.add(bridge(id, source, q -> false, null, false,
                    context -> new BridgeContribution(ContributionStatus.AVAILABLE, List.of(candidate), List.of(), List.of()), BridgeState.READY));
        }
        var coordinator = new CompatibilityCoordinator(new CompatibilityBridgeRegistry(bridges));
        // A server DATA refresh with reason INIT, run over a registry built only from these four
        // bridges.
        coordinator.refresh(coordinator.newContext(BridgeSide.SERVER, BridgePhase.DATA, BridgeRefreshReason.INIT, true));
        assertEquals(0, failedRefreshes.get());
        // The failing bridge is skipped rather than called, and its server contribution reads
        // NOT_APPLICABLE.
        assertEquals(ContributionStatus.NOT_APPLICABLE, coordinator.contribution("failing", BridgeSide.SERVER).orElseThrow().status());
        assertEquals(SlotSource.TRINKETS, CuriosSlotManager.SERVER.getSlot("shared").orElseThrow().getSource(), "first bridge in order wins");
        // The refresh wrote into the shared SERVER manager, so the bridged slot is removed here.
        CuriosSlotManager.SERVER.retainDynamicSlots(Set.of(), Set.of());
    }
}
