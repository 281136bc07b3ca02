/*
 * Test helper: a compatibility bridge whose services answer from the values a test gives it.
 */
package dev.ixdelix.curiosfabric.compat.engine;

import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemAssignmentContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemBehaviorResolution;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererContributor;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererQuery;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotDiscoveryContributor;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationContributor;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationSet;
import dev.ixdelix.curiosfabric.compat.core.contract.*;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Builds a CompatibilityBridge for engine tests in which only a few answers come from the caller:
 * whether the renderer supports a query, the item behaviour each stack resolves to, what refresh
 * contributes, and which unavailable state availability reports. Every other service answers with
 * empty sets, lists or optionals, or false, or does nothing. The services object is created once
 * per call of bridge, and each services() call on the returned bridge hands back that same object.
 */
public final class TestBridges {
    private TestBridges() {
    }

    /**
     * The arguments are captured by the anonymous classes and lambdas below. A null behavior makes
     * every item lookup empty, while a non-null one is paired with codeBacked for every stack.
     */
    public static CompatibilityBridge bridge(String id, SlotSource source, Predicate<RendererQuery> renders,
            ICurioItem behavior, boolean codeBacked, Function<BridgeContext, BridgeContribution> refresh, BridgeState state) {
        RendererContributor renderer = new RendererContributor() {
            @Override
            public boolean supports(RendererQuery query) {
                return renders.test(query);
            }

            @Override
            public boolean render(RendererQuery query) {
                // Reports every query as rendered without drawing anything, so which queries get
                // this far depends only on supports.
                return true;
            }
        };
        // Item assignment never places a stack: no slots for any stack and no match for any slot
        // id, on client or server.
        ItemAssignmentContributor items = new ItemAssignmentContributor() {
            @Override
            public Set<String> slotsFor(net.minecraft.class_1799 stack, boolean client) {
                return Set.of();
            }

            @Override
            public boolean matches(String slotId, net.minecraft.class_1799 stack, boolean client) {
                return false;
            }
        };
        // Slot discovery finds no slots, no data directories and no native mapping for any source
        // id.
        SlotDiscoveryContributor slots = new SlotDiscoveryContributor() {
            @Override
            public List<dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate> slots(BridgeContext context) {
                return List.of();
            }

            @Override
            public List<dev.ixdelix.curiosfabric.compat.contribution.slot.SlotDataDirectory> dataDirectories() {
                return List.of();
            }

            @Override
            public Optional<String> nativeMappedId(String sourceId) {
                return Optional.empty();
            }
        };
        TagRelationContributor tags = new TagRelationContributor() {
            @Override
            public TagRelationSet relations(BridgeContext context, java.util.Collection<net.minecraft.class_2960> discovered) {
                return TagRelationSet.empty();
            }

            @Override
            public Set<net.minecraft.class_2960> semanticTags(dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate candidate) {
                return Set.of();
            }
        };
        // The second argument names a slot by putting key. before its id and ignores the mapping
        // id and source, so slot ring gets key.ring. The item lookup builds a new
        // ItemBehaviorResolution on each call, holding the same behavior for any stack.
        BridgeServices services = new BridgeServices(slots, (slotId, mappingId, slotSource) -> "key." + slotId, tags,
                context -> List.of(), items,
                stack -> behavior == null ? Optional.empty() : Optional.of(new ItemBehaviorResolution(behavior, codeBacked)),
                new dev.ixdelix.curiosfabric.compat.contribution.api.ForeignApiFacade() {
                    @Override
                    public void initialize(BridgeContext context) {
                    }

                    @Override
                    public void invalidate(BridgeInvalidationReason reason) {
                    }
                },
                renderer,
                new dev.ixdelix.curiosfabric.compat.contribution.event.GameplayHookContributor() {
                    @Override
                    public void initialize(BridgeContext context) {
                    }

                    @Override
                    public void invalidate(BridgeInvalidationReason reason) {
                    }
                },
                List::of);
        return new CompatibilityBridge() {
            @Override
            public BridgeDescriptor descriptor() {
                // The id fills both of the descriptor's first two arguments, with 0 as the last.
                return BridgeDescriptor.of(id, id, source, 0);
            }

            @Override
            public BridgeAvailability availability(BridgeContext context) {
                // Never reports the bridge as available: each call gives the test's state with a
                // blank reason, stamped with the generation of the context passed in.
                return BridgeAvailability.unavailable(state, "", context.generation());
            }

            @Override
            public BridgeServices services() {
                return services;
            }

            @Override
            public BridgeContribution refresh(BridgeContext context) {
                // Each refresh hands the context to the test's function and returns whatever it
                // builds.
                return refresh.apply(context);
            }

            @Override
            public void invalidate(BridgeInvalidationReason reason) {
            }
        };
    }
}
