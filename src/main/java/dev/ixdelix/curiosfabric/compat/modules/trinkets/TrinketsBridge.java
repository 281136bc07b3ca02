/*
 * Connects the Trinkets mod to the shared compatibility pipeline by implementing the bridge
 * contract and grouping its per-concern contributors into one services bundle. Availability
 * depends only on whether Trinkets is loaded. A refresh first initializes the API facade and
 * gameplay hooks, then registers Trinkets data, and only then collects slot candidates and entity
 * bindings, since both are read back through TrinketsCompat. Invalidation resets the facade and
 * the gameplay hooks. Most nested contributors are thin adapters that forward to TrinketsCompat,
 * TrinketItemAdapter or the renderer integration.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.compat.contribution.entity.EntityBindingContributor;
import dev.ixdelix.curiosfabric.compat.contribution.entity.EntitySlotBinding;
import dev.ixdelix.curiosfabric.compat.contribution.event.GameplayHookContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemAssignmentContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemBehaviorContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemBehaviorResolution;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererContributor;
import dev.ixdelix.curiosfabric.compat.contribution.render.RendererQuery;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidate;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotCandidateKey;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotDataDirectory;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotDiscoveryContributor;
import dev.ixdelix.curiosfabric.compat.contribution.slot.SlotNamingContributor;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeAvailability;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContribution;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeDescriptor;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeDiagnostic;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeServices;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeState;
import dev.ixdelix.curiosfabric.compat.core.contract.CompatibilityBridge;
import dev.ixdelix.curiosfabric.compat.core.contract.ContributionStatus;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.api.TrinketsApiFacade;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.client.TrinketsRendererIntegration;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.discovery.TrinketsNativeMappings;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.item.TrinketItemAdapter;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.lifecycle.TrinketsResourceDependencies;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.tags.TrinketsTagRelations;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1799;

public final class TrinketsBridge implements CompatibilityBridge {
    /**
     * The bridge id also tags every diagnostic that refresh reports.
     */
    public static final String ID = "trinkets";
    private final BridgeDescriptor descriptor = new BridgeDescriptor(
        ID,
        "Trinkets",
        SlotSource.TRINKETS,
        30,
        Optional.of("trinkets")
    );
    /**
     * Kept as its own field because the same instance is placed in services and is also
     * initialized and invalidated directly by this bridge.
     */
    private final TrinketsApiFacade apiFacade = new TrinketsApiFacade();
    /**
     * Built once per bridge instance; every caller of services() shares these contributors, the
     * facade and the resource dependencies.
     */
    private final BridgeServices services = new BridgeServices(
        new Discovery(),
        new Naming(),
        new TrinketsTagRelations(),
        new Entities(),
        new ItemAssignments(),
        new ItemBehavior(),
        apiFacade,
        new Renderer(),
        new Gameplay(),
        new TrinketsResourceDependencies()
    );

    @Override
    public BridgeDescriptor descriptor() {
        return descriptor;
    }

    @Override
    public BridgeAvailability availability(BridgeContext context) {
        // Both outcomes carry the context's generation, so the caller can tell which refresh cycle
        // a result belongs to.
        return CompatTargets.isTrinketsLoaded()
            ? BridgeAvailability.ready(context.generation())
            : BridgeAvailability.unavailable(BridgeState.UNLOADED, "Trinkets is not loaded", context.generation());
    }

    @Override
    public BridgeContribution refresh(BridgeContext context) {
        try {
            // The facade and gameplay hooks are initialized before registration, and slots and
            // entities are read only after TrinketsCompat.register has run for this side and
            // reason.
            apiFacade.initialize(context);
            services.gameplay().initialize(context);
            // The reload reason is passed as its lower-cased enum name, for example a constant
            // named RELOAD is passed as reload.
            TrinketsCompat.register(context.client(), context.reason().name().toLowerCase(), context.authoritative());
            List<SlotCandidate> slots = services.slots().slots(context);
            List<EntitySlotBinding> entities = services.entities().bindings(context);
            // A refresh that finds no slots is reported as EMPTY rather than FAILED, while entity
            // bindings are still included.
            return new BridgeContribution(
                slots.isEmpty() ? ContributionStatus.EMPTY : ContributionStatus.AVAILABLE,
                slots,
                entities,
                List.of()
            );
        } catch (Throwable throwable) {
            // Any Throwable, errors included, becomes a FAILED diagnostic that names only the
            // exception's simple class name, so the message and stack trace are not kept.
            return BridgeContribution.failed(new BridgeDiagnostic(
                ID,
                context.side(),
                context.phase(),
                context.generation(),
                ContributionStatus.FAILED,
                "Trinkets refresh failed: " + throwable.getClass().getSimpleName()
            ));
        }
    }

    @Override
    public BridgeServices services() {
        return services;
    }

    @Override
    public void invalidate(BridgeInvalidationReason reason) {
        // Resets the same two pieces that refresh initializes, so a later refresh starts from a
        // reset facade and reset hooks.
        apiFacade.invalidate(reason);
        services.gameplay().invalidate(reason);
    }

    private static final class Discovery implements SlotDiscoveryContributor {
        @Override
        public List<SlotCandidate> slots(BridgeContext context) {
            List<SlotCandidate> result = new ArrayList<>();
            // Each Trinkets slot becomes one candidate keyed by TRINKETS and its path, and the
            // slot's source is taken from the slot type built for it.
            for (TrinketsCompat.TrinketSlot slot : TrinketsCompat.slots(context.client())) {
                ISlotType slotType = TrinketsCompat.createSlotType(slot);
                result.add(new SlotCandidate(
                    new SlotCandidateKey(SlotSource.TRINKETS, slot.path()),
                    slot.curiosId(),
                    slot.mappingId(),
                    slotType.getSource(),
                    slot.nativeSlot(),
                    slotType
                ));
            }
            // Returned as an immutable copy, so callers cannot change the list that was built
            // here.
            return List.copyOf(result);
        }

        @Override
        public List<SlotDataDirectory> dataDirectories() {
            return List.of();
        }

        @Override
        public Optional<String> nativeMappedId(String upstreamId) {
            // A null from the native mapping table becomes an empty Optional, meaning the upstream
            // id has no native equivalent.
            return Optional.ofNullable(TrinketsNativeMappings.nativeId(upstreamId));
        }
    }

    private static final class Naming implements SlotNamingContributor {
        @Override
        public String translationKey(String slotId, String mappingId, SlotSource source) {
            if (source == SlotSource.TRINKETS) {
                // Trinkets slots use the key that Trinkets provides; for slot ring with no key,
                // the fallback is trinkets.slot.ring.
                return TrinketsCompat.translationKeyFor(slotId).orElse("trinkets.slot." + slotId);
            }
            // Other sources ask the source for a key from the mapping id and otherwise fall back,
            // for example ring gives curiosfabric.identifier.ring.
            return source.translationKey(mappingId).orElse("curiosfabric.identifier." + mappingId);
        }
    }

    private static final class Entities implements EntityBindingContributor {
        @Override
        public List<EntitySlotBinding> bindings(BridgeContext context) {
            List<EntitySlotBinding> result = new ArrayList<>();
            // One binding is made per entity type, carrying the slot ids that Trinkets reports for
            // that type.
            for (Map.Entry<class_1299<?>, Set<String>> entry : TrinketsCompat.entitySlotIds(context.client()).entrySet()) {
                result.add(new EntitySlotBinding(entry.getKey(), entry.getValue()));
            }
            return List.copyOf(result);
        }
    }

    private static final class ItemAssignments implements ItemAssignmentContributor {
        @Override
        public Set<String> slotsFor(class_1799 stack, boolean client) {
            return TrinketsCompat.slotsFor(stack, client);
        }

        @Override
        public boolean matches(String slotId, class_1799 stack, boolean client) {
            // The mod's slot id is first translated to a Trinkets path; an id with no path never
            // matches, and the stack is not inspected.
            String path = TrinketsCompat.trinketsPathOf(slotId, client);
            return path != null && TrinketsCompat.isTrinketFor(stack, path);
        }
    }

    private static final class ItemBehavior implements ItemBehaviorContributor {
        @Override
        public Optional<ItemBehaviorResolution> resolve(class_1799 stack) {
            // A direct Trinkets item adapter wins and is marked true; the adapter is looked up
            // twice, so both lookups must agree.
            if (TrinketItemAdapter.of(stack.method_7909()).isPresent()) {
                return Optional.of(new ItemBehaviorResolution(TrinketItemAdapter.of(stack.method_7909()).orElseThrow(), true));
            }
            // Otherwise a looked-up behavior is used and marked false, or the result is empty if
            // there is none.
            return TrinketsCompat.lookup(stack).map(behavior -> new ItemBehaviorResolution(behavior, false));
        }
    }

    private static final class Renderer implements RendererContributor {
        @Override
        public boolean supports(RendererQuery query) {
            return TrinketsRendererIntegration.hasRenderer(query.stack());
        }

        @Override
        public Optional<String> fallbackSlot(RendererQuery query) {
            // A fallback slot is offered only for items that Trinkets owns, and a null from
            // TrinketsCompat becomes empty.
            if (!ownsItemForFallback(query)) {
                return Optional.empty();
            }
            return Optional.ofNullable(TrinketsCompat.rendererFallbackSlot(query.slotContext().identifier(), query.client()));
        }

        @Override
        public boolean ownsItemForFallback(RendererQuery query) {
            return TrinketsCompat.isOriginalTrinketItem(query.stack(), query.slotContext().entity(), query.client());
        }

        @Override
        public boolean render(RendererQuery query) {
            // A Trinkets slot reference is built from the Curios slot context, so the Trinkets
            // renderer receives its own slot form.
            Object reference = TrinketsApiFacade.slotReference(
                query.slotContext().identifier(),
                query.slotContext().index(),
                query.slotContext().entity(),
                query.stack()
            );
            return TrinketsRendererIntegration.render(rendererArguments(query, reference));
        }
    }

    // Rebuilds the renderer argument list: stack and slot reference first, then the shared
    // arguments without index 1.
    static Object[] rendererArguments(RendererQuery query, Object reference) {
        // Requires at least 12 shared arguments and returns 13: the stack, the reference, then
        // shared[0] followed by shared[2] through shared[11].
        Object[] shared = query.arguments();
        return new Object[] {
            query.stack(),
            reference,
            shared[0],
            shared[2],
            shared[3],
            shared[4],
            shared[5],
            shared[6],
            shared[7],
            shared[8],
            shared[9],
            shared[10],
            shared[11]
        };
    }

    /**
     * Both hooks are empty, so the gameplay initialize and invalidate calls made by the bridge
     * have no effect.
     */
    private static final class Gameplay implements GameplayHookContributor {
        @Override
        public void initialize(BridgeContext context) {
        }

        @Override
        public void invalidate(BridgeInvalidationReason reason) {
        }
    }
}
