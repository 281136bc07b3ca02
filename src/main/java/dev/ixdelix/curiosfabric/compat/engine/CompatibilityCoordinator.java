/*
 * Coordinates a set of registered compatibility bridges for the client and server sides. A refresh
 * pass asks each bridge whether it is available, stores its contribution in a per-side state
 * store, records its health, and then publishes the merged slots and entity bindings into that
 * side's slot and entity managers. Runtime queries fan out over the bridges active for a context
 * built from the current generation; these cover item slot assignment, item behavior, rendering,
 * naming, tag mirroring and resource dependencies. Every call into a bridge is wrapped, so a
 * throwing bridge is logged or recorded as failed and never stops the loop over the others.
 * Invalidation clears the arbiter cache and the stored state, and a new refresh is then needed to
 * repopulate contributions.
 */
package dev.ixdelix.curiosfabric.compat.engine;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.common.data.CuriosEntityManager;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.compat.contribution.entity.EntitySlotBinding;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererDecision;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererQuery;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotDataDirectory;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelation;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationDirection;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationSet;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeAvailability;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContribution;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeDiagnostic;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeHealth;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgePhase;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeRefreshReason;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeSide;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeState;
import dev.ixdelix.curiosfabric.compat.core.contract.CompatibilityBridge;
import dev.ixdelix.curiosfabric.compat.core.contract.ContributionStatus;
import dev.ixdelix.curiosfabric.compat.engine.algorithm.EntityBindingMerger;
import dev.ixdelix.curiosfabric.compat.engine.algorithm.ItemBehaviorArbiter;
import dev.ixdelix.curiosfabric.compat.engine.algorithm.RendererArbiter;
import dev.ixdelix.curiosfabric.compat.engine.algorithm.TagRelationMerger;
import dev.ixdelix.curiosfabric.compat.engine.registry.CompatibilityBridgeRegistry;
import dev.ixdelix.curiosfabric.compat.engine.state.BridgeHealthRegistry;
import dev.ixdelix.curiosfabric.compat.engine.state.BridgeStateStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3503;

/**
 * Holds no bridges itself; the registry supplies them. The state store and health registry belong
 * to this instance, so each coordinator keeps its own generations, contributions and health.
 */
public final class CompatibilityCoordinator {
    private final CompatibilityBridgeRegistry registry;
    /**
     * Holds per-side contributions keyed by bridge id, along with the generations that contexts
     * are stamped with. The publish step and mirrorTags both read snapshots from it.
     */
    private final BridgeStateStore stateStore = new BridgeStateStore();
    /**
     * Health per bridge id and side. It is written first from availability and may then be
     * overwritten with a degraded entry after refresh; only logHealth reads it back.
     */
    private final BridgeHealthRegistry health = new BridgeHealthRegistry();

    public CompatibilityCoordinator(CompatibilityBridgeRegistry registry) {
        this.registry = registry;
    }

    /**
     * Differs from currentContext only in asking the store for nextGeneration instead of
     * currentGeneration. Every runtime query in this class builds its context with currentContext
     * instead.
     */
    public BridgeContext newContext(BridgeSide side, BridgePhase phase, BridgeRefreshReason reason, boolean authoritative) {
        return new BridgeContext(side, phase, reason, authoritative, this.stateStore.nextGeneration(side));
    }

    public BridgeContext currentContext(BridgeSide side, BridgePhase phase, BridgeRefreshReason reason, boolean authoritative) {
        return new BridgeContext(side, phase, reason, authoritative, this.stateStore.currentGeneration(side));
    }

    public List<CompatibilityBridge> active(BridgeContext context) {
        return this.registry.active(context);
    }

    public Optional<BridgeContribution> contribution(String bridgeId, BridgeSide side) {
        return this.stateStore.contribution(bridgeId, side);
    }

    /**
     * Walks every registered bridge, not only the active ones. An inactive bridge therefore has
     * its stored contribution replaced with notApplicable rather than keeping one from an earlier
     * pass. The publish step runs once after the loop, so it sees every bridge's contribution for
     * this side.
     */
    public void refresh(BridgeContext context) {
        for (CompatibilityBridge bridge : this.registry.all()) {
            // A throwing availability check comes back as a FAILED unavailable result instead of
            // an exception, so the bridge is recorded in health and skipped like any inactive
            // bridge.
            BridgeAvailability availability = this.safeAvailability(bridge, context);
            // Health is written from availability before refresh runs; recordContributionHealth
            // may overwrite it below when the contribution is failed or partial.
            this.health.put(bridge.descriptor().id(), context.side(), new BridgeHealth(availability, availability.detail()));
            if (!availability.active() || availability.state() == BridgeState.FAILED) {
                this.stateStore.put(bridge.descriptor().id(), context.side(), BridgeContribution.notApplicable());
                continue;
            }
            BridgeContribution contribution;
            // Catching Throwable, Errors included, keeps one bridge from aborting the whole pass.
            // The failure becomes a FAILED contribution that carries a diagnostic, and the publish
            // step ignores FAILED contributions.
            try {
                contribution = bridge.refresh(context);
            } catch (Throwable t) {
                contribution = BridgeContribution.failed(new BridgeDiagnostic(
                        bridge.descriptor().id(),
                        context.side(),
                        context.phase(),
                        context.generation(),
                        ContributionStatus.FAILED,
                        "Unhandled bridge refresh failure: " + t.getClass().getSimpleName()
                ));
            }
            this.stateStore.put(bridge.descriptor().id(), context.side(), contribution);
            // Only FAILED or PARTIAL contributions change the health entry here; every other
            // status leaves the availability-based entry in place.
            this.recordContributionHealth(bridge, context, contribution);
            this.logDiagnostics(contribution);
        }
        this.publishSlotsAndEntities(context);
    }

    /**
     * Runs the same sequence as refresh, limited to bridges whose descriptor source equals the
     * given source. Bridges for other sources keep whatever contributions they already had stored.
     */
    public void refreshSource(SlotSource source, BridgeContext context) {
        for (CompatibilityBridge bridge : this.registry.all()) {
            if (bridge.descriptor().source() != source) {
                continue;
            }
            BridgeAvailability availability = this.safeAvailability(bridge, context);
            this.health.put(bridge.descriptor().id(), context.side(), new BridgeHealth(availability, availability.detail()));
            if (!availability.active() || availability.state() == BridgeState.FAILED) {
                this.stateStore.put(bridge.descriptor().id(), context.side(), BridgeContribution.notApplicable());
                continue;
            }
            BridgeContribution contribution;
            try {
                contribution = bridge.refresh(context);
            } catch (Throwable t) {
                contribution = BridgeContribution.failed(new BridgeDiagnostic(
                        bridge.descriptor().id(),
                        context.side(),
                        context.phase(),
                        context.generation(),
                        ContributionStatus.FAILED,
                        "Unhandled bridge refresh failure: " + t.getClass().getSimpleName()
                ));
            }
            this.stateStore.put(bridge.descriptor().id(), context.side(), contribution);
            this.recordContributionHealth(bridge, context, contribution);
            this.logDiagnostics(contribution);
        }
        // Republishes from every stored contribution for the side, not only the refreshed source,
        // so slots from other sources stay published.
        this.publishSlotsAndEntities(context);
    }

    /**
     * Collects directories from every registered bridge whatever its availability, since no
     * context is involved. A throwing bridge is logged and adds nothing; the result is an
     * unmodifiable copy.
     */
    public List<SlotDataDirectory> slotDataDirectories() {
        List<SlotDataDirectory> directories = new ArrayList<>();
        for (CompatibilityBridge bridge : this.registry.all()) {
            try {
                directories.addAll(bridge.services().slots().dataDirectories());
            } catch (Throwable t) {
                CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed to expose data directories", bridge.descriptor().id(), t);
            }
        }
        return List.copyOf(directories);
    }

    public boolean isSlotNamespace(String namespace) {
        // The mod's own namespace always counts. Otherwise a namespace counts when any registered
        // bridge's descriptor declares it as its API namespace.
        if ("curiosfabric".equals(namespace)) {
            return true;
        }
        return this.registry.all().stream()
                .anyMatch(bridge -> bridge.descriptor().apiNamespace().filter(namespace::equals).isPresent());
    }

    /**
     * Uses only the first registered bridge with the given source, in registry order, and ignores
     * availability. Returns empty when no bridge matches or when that bridge throws.
     */
    public Optional<String> nativeMappedId(SlotSource source, String upstreamId) {
        CompatibilityBridge bridge = this.registry.all().stream()
                .filter(candidate -> candidate.descriptor().source() == source)
                .findFirst()
                .orElse(null);
        if (bridge == null) {
            return Optional.empty();
        }
        try {
            return bridge.services().slots().nativeMappedId(upstreamId);
        } catch (Throwable t) {
            CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed native slot mapping", bridge.descriptor().id(), t);
            return Optional.empty();
        }
    }

    /**
     * Slots from the mod's own source never reach a bridge; for other sources, the first
     * registered bridge with that source names the slot. Every fallback path yields the source's
     * own key for the mapping id, or else "curiosfabric.identifier." plus the mapping id. For
     * example, mapping id "ring" with no source key gives "curiosfabric.identifier.ring".
     */
    public String translationKey(String slotId, String mappingId, SlotSource source) {
        if (source == SlotSource.CURIOSFABRIC) {
            return source.translationKey(mappingId).orElse("curiosfabric.identifier." + mappingId);
        }
        return this.registry.all().stream()
                .filter(bridge -> bridge.descriptor().source() == source)
                .findFirst()
                .map(bridge -> {
                    try {
                        return bridge.services().naming().translationKey(slotId, mappingId, source);
                    } catch (Throwable t) {
                        CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed slot naming", bridge.descriptor().id(), t);
                        return source.translationKey(mappingId).orElse("curiosfabric.identifier." + mappingId);
                    }
                })
                .orElseGet(() -> source.translationKey(mappingId).orElse("curiosfabric.identifier." + mappingId));
    }

    /**
     * Asks the active bridges in registry order and returns the first non-empty fallback. A
     * throwing bridge is logged and the next one is asked. Returns null, not an Optional, when no
     * bridge supplies a slot, so callers must check for null.
     */
    public String rendererFallbackSlot(RendererQuery query) {
        // The context is RUNTIME-phase and non-authoritative and uses the current generation.
        // Every runtime query in this class passes the same fixed INIT reason.
        BridgeContext context = this.currentContext(query.client() ? BridgeSide.CLIENT : BridgeSide.SERVER, BridgePhase.RUNTIME, BridgeRefreshReason.INIT, false);
        for (CompatibilityBridge bridge : this.registry.active(context)) {
            try {
                String fallback = bridge.services().renderer().fallbackSlot(query).orElse(null);
                if (fallback != null) {
                    return fallback;
                }
            } catch (Throwable t) {
                CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed renderer fallback-slot discovery", bridge.descriptor().id(), t);
            }
        }
        return null;
    }

    /**
     * Overload with no entity; bridges receive null in its place.
     */
    public Set<String> slotsForItem(class_1799 stack, boolean client) {
        return this.slotsForItem(stack, null, client);
    }

    /**
     * Unions the slot ids that every active bridge assigns to the stack and drops duplicates. The
     * returned Set.copyOf result is unmodifiable and does not keep the first-seen order that the
     * LinkedHashSet gathered.
     */
    public Set<String> slotsForItem(class_1799 stack, class_1309 entity, boolean client) {
        Set<String> slots = new LinkedHashSet<>();
        BridgeContext context = this.currentContext(client ? BridgeSide.CLIENT : BridgeSide.SERVER, BridgePhase.RUNTIME, BridgeRefreshReason.INIT, false);
        for (CompatibilityBridge bridge : this.registry.active(context)) {
            try {
                slots.addAll(bridge.services().itemAssignments().slotsFor(stack, entity, client));
            } catch (Throwable t) {
                CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed item slot assignment", bridge.descriptor().id(), t);
            }
        }
        return Set.copyOf(slots);
    }

    public boolean matchesItemSlot(String slotId, class_1799 stack, boolean client) {
        return this.matchesItemSlot(slotId, stack, null, client);
    }

    /**
     * Returns true at the first active bridge that accepts the stack for the slot, so later
     * bridges are not asked. A throwing bridge counts as no match and the search goes on; with no
     * active bridges the answer is false.
     */
    public boolean matchesItemSlot(String slotId, class_1799 stack, class_1309 entity, boolean client) {
        BridgeContext context = this.currentContext(client ? BridgeSide.CLIENT : BridgeSide.SERVER, BridgePhase.RUNTIME, BridgeRefreshReason.INIT, false);
        for (CompatibilityBridge bridge : this.registry.active(context)) {
            try {
                if (bridge.services().itemAssignments().matches(slotId, stack, entity, client)) {
                    return true;
                }
            } catch (Throwable t) {
                CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed item-slot matching", bridge.descriptor().id(), t);
            }
        }
        return false;
    }

    /**
     * Always resolves against the server side's active bridges, even when called on the client.
     * ItemBehaviorArbiter holds a cache, which only the full invalidate clears.
     */
    public Optional<ICurioItem> resolveItemBehavior(class_1799 stack) {
        BridgeContext context = this.currentContext(BridgeSide.SERVER, BridgePhase.RUNTIME, BridgeRefreshReason.INIT, false);
        return ItemBehaviorArbiter.resolve(stack, this.registry.active(context));
    }

    /**
     * Computes the decision only, without logging or rendering; render computes its own decision
     * again.
     */
    public RendererDecision rendererDecision(RendererQuery query) {
        BridgeContext context = this.currentContext(query.client() ? BridgeSide.CLIENT : BridgeSide.SERVER, BridgePhase.RUNTIME, BridgeRefreshReason.INIT, false);
        return RendererArbiter.decide(query, this.registry.active(context));
    }

    public boolean render(RendererQuery query) {
        BridgeContext context = this.currentContext(query.client() ? BridgeSide.CLIENT : BridgeSide.SERVER, BridgePhase.RUNTIME, BridgeRefreshReason.INIT, false);
        // The same active list goes to both decide and render, so the two calls see the same
        // bridges.
        List<CompatibilityBridge> active = this.registry.active(context);
        RendererDecision decision = RendererArbiter.decide(query, active);
        // Ambiguous and failed decisions are only logged here; they still go on to
        // RendererArbiter.render, whose boolean is returned.
        if (decision.state() == RendererDecision.State.AMBIGUOUS || decision.state() == RendererDecision.State.FAILED) {
            CuriosFabricConstants.LOG.warn("Compatibility renderer {}: {}", decision.state(), decision.detail());
        }
        return RendererArbiter.render(decision, query, active);
    }

    /**
     * Builds alias relations and hands them with rawTags to TagRelationMerger. Order matters: the
     * bridge-supplied sets come first, then the direct namespace aliases, then the cross-bridge
     * aliases derived from everything gathered so far, and last the shared-semantic relations from
     * stored slot candidates.
     */
    public void mirrorTags(Map<class_2960, List<class_3503.class_5145>> rawTags, BridgeContext context) {
        List<TagRelationSet> relations = new ArrayList<>();
        // Takes slots from every stored contribution for the side, without the status filter the
        // publish step applies. It relies on an earlier refresh having stored contributions for
        // this side.
        List<SlotCandidate> slots = this.contributions(context.side()).stream()
                .flatMap(contribution -> contribution.slots().stream())
                .toList();
        for (CompatibilityBridge bridge : this.registry.active(context)) {
            try {
                relations.add(bridge.services().tags().relations(context, rawTags.keySet()));
            } catch (Throwable t) {
                CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed tag relation generation", bridge.descriptor().id(), t);
            }
        }
        relations.add(this.directNamespaceRelations(context, rawTags.keySet()));
        // Must follow the bridge and direct sets, because it scans the list built so far; its own
        // result is added only after it returns.
        relations.add(this.crossBridgeSemanticRelations(context, relations));
        relations.add(this.semanticRelations(context.side(), slots));
        TagRelationMerger.merge(rawTags, relations);
    }

    /**
     * Uses the DISCOVER phase with the server side's current generation. Duplicate dependencies
     * are kept, and the returned copy is unmodifiable.
     */
    public Collection<class_2960> resourceDependencies() {
        BridgeContext context = this.currentContext(BridgeSide.SERVER, BridgePhase.DISCOVER, BridgeRefreshReason.INIT, false);
        List<class_2960> dependencies = new ArrayList<>();
        for (CompatibilityBridge bridge : this.registry.active(context)) {
            try {
                dependencies.addAll(bridge.services().resourceDependencies().dependencies());
            } catch (Throwable t) {
                CuriosFabricConstants.LOG.warn("Compatibility bridge {} failed resource dependency discovery", bridge.descriptor().id(), t);
            }
        }
        return List.copyOf(dependencies);
    }

    /**
     * Full reset: clears the item behavior cache, notifies every registered bridge, then
     * invalidates both sides in the store. A bridge that throws is logged, and the remaining
     * bridges are still notified.
     */
    public void invalidate(BridgeInvalidationReason reason) {
        ItemBehaviorArbiter.clearCache();
        for (CompatibilityBridge bridge : this.registry.all()) {
            try {
                bridge.invalidate(reason);
            } catch (Throwable t) {
                CuriosFabricConstants.LOG.warn("Failed to invalidate compatibility bridge {}", bridge.descriptor().id(), t);
            }
        }
        this.stateStore.invalidate(BridgeSide.CLIENT);
        this.stateStore.invalidate(BridgeSide.SERVER);
    }

    /**
     * Notifies every bridge, since bridge.invalidate takes no side. Unlike invalidate, it leaves
     * the item behavior cache alone and invalidates only the given side's store state.
     */
    public void invalidateSide(BridgeSide side, BridgeInvalidationReason reason) {
        for (CompatibilityBridge bridge : this.registry.all()) {
            try {
                bridge.invalidate(reason);
            } catch (Throwable t) {
                CuriosFabricConstants.LOG.warn("Failed to invalidate compatibility bridge {} for {}", bridge.descriptor().id(), side, t);
            }
        }
        this.stateStore.invalidate(side);
    }

    /**
     * Logs, at debug level, the last recorded health for each bridge and side; pairs never
     * recorded are skipped silently.
     */
    public void logHealth() {
        for (CompatibilityBridge bridge : this.registry.all()) {
            for (BridgeSide side : BridgeSide.values()) {
                this.health.get(bridge.descriptor().id(), side).ifPresent(value -> CuriosFabricConstants.LOG.debug(
                        "Compatibility bridge {} side={} state={} detail={}",
                        bridge.descriptor().id(),
                        side,
                        value.availability().state(),
                        value.detail()
                ));
            }
        }
    }

    /**
     * Rebuilds one side's managers from the stored snapshot. Each remaining contribution merges
     * its slots into the slot manager separately, with its own bridge id as owner. Within a bridge
     * the first candidate for an instance id wins, and across bridges the snapshot's iteration
     * order decides which slot type goes into merged.
     */
    private void publishSlotsAndEntities(BridgeContext context) {
        BridgeSide side = context.side();
        Map<String, ISlotType> merged = new LinkedHashMap<>();
        List<EntitySlotBinding> bindings = new ArrayList<>();
        Map<String, BridgeContribution> byBridge = this.stateStore.snapshot(side).contributions();
        for (Map.Entry<String, BridgeContribution> entry : byBridge.entrySet()) {
            String bridgeId = entry.getKey();
            BridgeContribution contribution = entry.getValue();
            // Any other status, PARTIAL included, is published.
            if (contribution.status() == ContributionStatus.FAILED || contribution.status() == ContributionStatus.NOT_READY) {
                continue;
            }
            Map<String, ISlotType> localMerged = new LinkedHashMap<>();
            for (SlotCandidate candidate : contribution.slots()) {
                // For example, two candidates with instance id "belt" in one contribution leave
                // only the first one's slot type.
                localMerged.putIfAbsent(candidate.instanceId(), candidate.slotType());
            }
            this.managerFor(side).mergeSlots(localMerged, bridgeId);
            localMerged.forEach(merged::putIfAbsent);
            bindings.addAll(contribution.entityBindings());
        }
        CuriosSlotManager manager = this.managerFor(side);
        // Only an authoritative context prunes dynamic slots. retainDynamicSlots receives the ids
        // published in this pass and the ids of every registered bridge, inactive ones included,
        // as valid owners.
        if (context.authoritative()) {
            Set<String> validOwners = this.registry.all().stream()
                    .map(bridge -> bridge.descriptor().id())
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            manager.retainDynamicSlots(merged.keySet(), validOwners);
        }
        CuriosEntityManager entityManager = side == BridgeSide.CLIENT ? CuriosEntityManager.CLIENT : CuriosEntityManager.SERVER;
        // The entity manager first gets the slot manager's current ids through retainSlots.
        // EntityBindingMerger then resolves the collected bindings against the same slot map, and
        // the result is merged into the side's entity manager.
        entityManager.retainSlots(manager.getSlots().keySet());
        Map<class_1299<?>, Map<String, ISlotType>> entitySlots = EntityBindingMerger.merge(
                manager.getSlots(),
                bindings
        );
        entityManager.mergeEntitySlots(entitySlots);
    }

    private CuriosSlotManager managerFor(BridgeSide side) {
        return side == BridgeSide.CLIENT ? CuriosSlotManager.CLIENT : CuriosSlotManager.SERVER;
    }

    /**
     * Returns the snapshot's values in the store's map order, with every status included.
     */
    private List<BridgeContribution> contributions(BridgeSide side) {
        return this.stateStore.snapshot(side).contributions().values().stream().toList();
    }

    /**
     * Groups tags by slot mapping id. Each slot adds the curiosfabric tag named after its mapping
     * id, plus any semantic tags reported by the first registered bridge for its source. The first
     * tag in each group is always that curiosfabric tag, and every other tag gets a one-way
     * relation to it. For example, mapping "ring" with bridge tags a:ring and b:rings yields
     * a:ring→curiosfabric:ring and b:rings→curiosfabric:ring.
     */
    private TagRelationSet semanticRelations(BridgeSide side, List<SlotCandidate> slots) {
        Map<String, Set<class_2960>> semanticTagsByMapping = new LinkedHashMap<>();
        for (SlotCandidate slot : slots) {
            Set<class_2960> semanticTags = new LinkedHashSet<>();
            semanticTags.add(class_2960.method_60655("curiosfabric", slot.mappingId()));
            Optional<CompatibilityBridge> sourceBridge = this.registry.all().stream()
                    .filter(bridge -> bridge.descriptor().source() == slot.key().source())
                    .findFirst();
            if (sourceBridge.isPresent()) {
                try {
                    semanticTags.addAll(sourceBridge.get().services().tags().semanticTags(slot));
                } catch (Throwable t) {
                    CuriosFabricConstants.LOG.warn(
                            "Compatibility bridge {} failed semantic tag generation",
                            sourceBridge.get().descriptor().id(),
                            t
                    );
                }
            }
            // Slots that share a mapping id pool their tags into one ordered set, so duplicate
            // tags collapse.
            semanticTagsByMapping.computeIfAbsent(slot.mappingId(), ignored -> new LinkedHashSet<>()).addAll(semanticTags);
        }

        Set<TagRelation> relations = new LinkedHashSet<>();
        semanticTagsByMapping.values().forEach(tags -> {
            List<class_2960> ordered = List.copyOf(tags);
            // getFirst never fails here, because each group begins with its curiosfabric tag,
            // which insertion order keeps first.
            class_2960 canonical = ordered.getFirst();
            for (int index = 1; index < ordered.size(); index++) {
                relations.add(new TagRelation(
                        ordered.get(index),
                        canonical,
                        TagRelationDirection.ONE_WAY,
                        "shared_semantic_slot"
                ));
            }
        });
        return new TagRelationSet(relations);
    }

    /**
     * Collects every curiosfabric-namespace tag seen on either side of the relations gathered so
     * far, keeping the first one per path. Each active bridge that uses direct tag aliases and has
     * its own API namespace then gets a one-way alias from namespace:path to that tag. For
     * example, if curiosfabric:necklace was seen and a bridge has namespace x, the result holds
     * x:necklace→curiosfabric:necklace.
     */
    private TagRelationSet crossBridgeSemanticRelations(BridgeContext context, List<TagRelationSet> existingRelations) {
        Map<String, class_2960> semanticTags = new LinkedHashMap<>();
        for (TagRelationSet relationSet : existingRelations) {
            for (TagRelation relation : relationSet.relations()) {
                if (relation.sourceTag().method_12836().equals("curiosfabric")) {
                    semanticTags.putIfAbsent(relation.sourceTag().method_12832(), relation.sourceTag());
                }
                if (relation.semanticTag().method_12836().equals("curiosfabric")) {
                    semanticTags.putIfAbsent(relation.semanticTag().method_12832(), relation.semanticTag());
                }
            }
        }

        Set<TagRelation> relations = new LinkedHashSet<>();
        for (CompatibilityBridge bridge : this.registry.active(context)) {
            if (!bridge.descriptor().source().usesDirectTagAliases()) {
                continue;
            }
            String sourceNamespace = bridge.descriptor().apiNamespace().orElse(null);
            // A bridge with no namespace is skipped, and so is one that reuses the mod's own
            // namespace, because that would only alias a tag to itself.
            if (sourceNamespace == null || sourceNamespace.equals("curiosfabric")) {
                continue;
            }
            semanticTags.forEach((path, semanticTag) -> {
                class_2960 sourceTag = class_2960.method_60655(sourceNamespace, path);
                relations.add(new TagRelation(
                        sourceTag,
                        semanticTag,
                        TagRelationDirection.ONE_WAY,
                        "cross_bridge_semantic_alias"
                ));
            });
        }
        return new TagRelationSet(relations);
    }

    /**
     * Starts from the tag ids present in the raw map. Each curiosfabric tag there gets an alias
     * with the same path under every qualifying bridge's namespace, so the aliases cover only tags
     * already loaded.
     */
    private TagRelationSet directNamespaceRelations(BridgeContext context, Set<class_2960> standardTags) {
        Set<TagRelation> relations = new LinkedHashSet<>();
        for (CompatibilityBridge bridge : this.registry.active(context)) {
            if (!bridge.descriptor().source().usesDirectTagAliases()) {
                continue;
            }
            String sourceNamespace = bridge.descriptor().apiNamespace().orElse(null);
            if (sourceNamespace == null || sourceNamespace.equals("curiosfabric")) {
                continue;
            }
            for (class_2960 standardTag : standardTags) {
                if (!standardTag.method_12836().equals("curiosfabric")) {
                    continue;
                }
                relations.add(new TagRelation(
                        class_2960.method_60655(sourceNamespace, standardTag.method_12832()),
                        standardTag,
                        TagRelationDirection.ONE_WAY,
                        "direct_namespace_alias"
                ));
            }
        }
        return new TagRelationSet(relations);
    }

    /**
     * FAILED diagnostics are logged at warn level, and every other status at debug.
     */
    private void logDiagnostics(BridgeContribution contribution) {
        for (BridgeDiagnostic diagnostic : contribution.diagnostics()) {
            if (diagnostic.status() == ContributionStatus.FAILED) {
                CuriosFabricConstants.LOG.warn("[compat:{}:{}] {}", diagnostic.bridgeId(), diagnostic.side(), diagnostic.message());
            } else {
                CuriosFabricConstants.LOG.debug("[compat:{}:{}] {}", diagnostic.bridgeId(), diagnostic.side(), diagnostic.message());
            }
        }
    }

    /**
     * Overwrites the availability-based health with a DEGRADED entry. Its detail is the
     * lower-cased status name, for example "partial", and it is stamped with the context
     * generation.
     */
    private void recordContributionHealth(
            CompatibilityBridge bridge,
            BridgeContext context,
            BridgeContribution contribution
    ) {
        if (contribution.status() != ContributionStatus.FAILED && contribution.status() != ContributionStatus.PARTIAL) {
            return;
        }
        BridgeAvailability degraded = BridgeAvailability.unavailable(
                BridgeState.DEGRADED,
                contribution.status().name().toLowerCase(),
                context.generation()
        );
        this.health.put(
                bridge.descriptor().id(),
                context.side(),
                new BridgeHealth(degraded, degraded.detail())
        );
    }

    /**
     * Turns any throwable from an availability check into a FAILED unavailable result stamped with
     * the context generation. Its detail is the exception's simple class name, so callers need no
     * try block.
     */
    private BridgeAvailability safeAvailability(CompatibilityBridge bridge, BridgeContext context) {
        try {
            return bridge.availability(context);
        } catch (Throwable t) {
            return BridgeAvailability.unavailable(BridgeState.FAILED, t.getClass().getSimpleName(), context.generation());
        }
    }
}
