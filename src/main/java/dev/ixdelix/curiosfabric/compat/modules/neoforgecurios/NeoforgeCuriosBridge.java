/*
 * Plugs NeoForge Curios into the compatibility layer as one bridge that bundles slot discovery,
 * naming, tag relations, entity bindings, item assignment and behavior, rendering and an API
 * facade. refresh first initializes the facade and gameplay hooks, registers every slot id known
 * to either slot manager with NeoforgeCuriosCompat, and then collects slot candidates and entity
 * bindings into a contribution. invalidate undoes that state in the same order. The nested
 * contributors keep no state of their own and read the slot managers, the entity registry and the
 * static NeoforgeCuriosCompat and facade helpers on each call.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios;

import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.compat.contribution.entity.EntityBindingContributor;
import dev.ixdelix.curiosfabric.compat.contribution.entity.EntitySlotBinding;
import dev.ixdelix.curiosfabric.compat.contribution.event.GameplayHookContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemAssignmentContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemBehaviorContributor;
import dev.ixdelix.curiosfabric.compat.contribution.item.ItemBehaviorResolution;
import dev.ixdelix.curiosfabric.compat.contribution.lifecycle.ResourceDependencyContributor;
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
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.api.NeoforgeCuriosApiFacade;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.discovery.NeoforgeCuriosImcSlots;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.discovery.NeoforgeCuriosNativeMappings;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item.NeoforgeCuriosItemAdapter;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.tags.NeoforgeCuriosTagRelations;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1299;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class NeoforgeCuriosBridge implements CompatibilityBridge {
    public static final String ID = "neoforgecurios";

    private final BridgeDescriptor descriptor = new BridgeDescriptor(
            ID,
            "NeoForge Curios",
            SlotSource.NEOFORGE_CURIOS,
            20,
            Optional.of("curios")
    );
    /**
     * The facade is kept in its own field as well as in services, so refresh and invalidate can
     * reach it directly; both references point to the same instance.
     */
    private final NeoforgeCuriosApiFacade apiFacade = new NeoforgeCuriosApiFacade();
    private final BridgeServices services = new BridgeServices(
            new Discovery(),
            new Naming(),
            new NeoforgeCuriosTagRelations(),
            new Entities(),
            new ItemAssignments(),
            new ItemBehavior(),
            apiFacade,
            new Renderer(),
            new Gameplay(),
            new NoResourceDependencies()
    );

    @Override
    public BridgeDescriptor descriptor() {
        return descriptor;
    }

    @Override
    public BridgeAvailability availability(BridgeContext context) {
        // Availability depends only on whether the mod is loaded; the context generation is
        // stamped on the result either way.
        return CompatTargets.isNeoforgeCuriosLoaded()
                ? BridgeAvailability.ready(context.generation())
                : BridgeAvailability.unavailable(BridgeState.UNLOADED, "NeoForge Curios is not loaded", context.generation());
    }

    @Override
    public BridgeContribution refresh(BridgeContext context) {
        // Any Throwable, errors included, becomes a FAILED diagnostic that carries only the simple
        // class name, so one failing bridge does not abort the wider refresh.
        try {
            apiFacade.initialize(context);
            services.gameplay().initialize(context);
            // Server ids are inserted first and client ids added after, so the set keeps server
            // order and holds each id once when both managers know it.
            Set<String> allSlotIds = new LinkedHashSet<>(CuriosSlotManager.SERVER.getSlots().keySet());
            allSlotIds.addAll(CuriosSlotManager.CLIENT.getSlots().keySet());
            NeoforgeCuriosCompat.register(allSlotIds);

            List<SlotCandidate> slots = services.slots().slots(context);
            List<EntitySlotBinding> entities = services.entities().bindings(context);
            // The status depends only on slots: with no slots it is EMPTY even when entity
            // bindings were found.
            return new BridgeContribution(
                    slots.isEmpty() ? ContributionStatus.EMPTY : ContributionStatus.AVAILABLE,
                    slots,
                    entities,
                    List.of()
            );
        } catch (Throwable throwable) {
            return BridgeContribution.failed(new BridgeDiagnostic(
                    ID,
                    context.side(),
                    context.phase(),
                    context.generation(),
                    ContributionStatus.FAILED,
                    "NeoForge Curios refresh failed: " + throwable.getClass().getSimpleName()
            ));
        }
    }

    @Override
    public BridgeServices services() {
        return services;
    }

    @Override
    public void invalidate(BridgeInvalidationReason reason) {
        apiFacade.invalidate(reason);
        services.gameplay().invalidate(reason);
    }

    private static final class Discovery implements SlotDiscoveryContributor {
        @Override
        public List<SlotCandidate> slots(BridgeContext context) {
            // The side is chosen per call from the context, so client and server refreshes read
            // different slot managers.
            var manager = context.client() ? CuriosSlotManager.CLIENT : CuriosSlotManager.SERVER;
            List<SlotCandidate> result = new ArrayList<>();
            for (ISlotType slot : manager.getSlots().values()) {
                if (slot.getSource() != SlotSource.NEOFORGE_CURIOS) {
                    continue;
                }
                // A candidate is flagged native when its mapping identifier has a
                // NeoforgeCuriosNativeMappings entry.
                result.add(new SlotCandidate(
                        new SlotCandidateKey(SlotSource.NEOFORGE_CURIOS, slot.getIdentifier()),
                        slot.getIdentifier(),
                        slot.getMappingIdentifier(),
                        SlotSource.NEOFORGE_CURIOS,
                        NeoforgeCuriosNativeMappings.nativeId(slot.getMappingIdentifier()) != null,
                        slot
                ));
            }
            // IMC-registered slots are appended without the source filter above, and nothing here
            // removes an identifier that appears in both lists.
            for (ISlotType slot : NeoforgeCuriosImcSlots.read()) {
                result.add(new SlotCandidate(
                        new SlotCandidateKey(SlotSource.NEOFORGE_CURIOS, slot.getIdentifier()),
                        slot.getIdentifier(),
                        slot.getMappingIdentifier(),
                        SlotSource.NEOFORGE_CURIOS,
                        NeoforgeCuriosNativeMappings.nativeId(slot.getMappingIdentifier()) != null,
                        slot
                ));
            }
            // List.copyOf gives callers an unmodifiable list.
            return List.copyOf(result);
        }

        @Override
        public List<SlotDataDirectory> dataDirectories() {
            // Read only with the mod loaded: the coordinator asks every bridge, loaded or not.
            return !CompatTargets.isNeoforgeCuriosLoaded() ? List.of() : List.of(
                    new SlotDataDirectory("curios/slots", SlotSource.NEOFORGE_CURIOS, true),
                    new SlotDataDirectory("curios/entities", SlotSource.NEOFORGE_CURIOS, true)
            );
        }

        @Override
        public Optional<String> nativeMappedId(String upstreamId) {
            return Optional.ofNullable(NeoforgeCuriosNativeMappings.nativeId(upstreamId));
        }
    }

    private static final class Naming implements SlotNamingContributor {
        @Override
        public String translationKey(String slotId, String mappingId, SlotSource source) {
            // When the source has no key for the mapping id, the key is built from it, so mapping
            // "ring" gives "curiosfabric.identifier.ring".
            return source.translationKey(mappingId).orElse("curiosfabric.identifier." + mappingId);
        }
    }

    private static final class Entities implements EntityBindingContributor {
        @Override
        public List<EntitySlotBinding> bindings(BridgeContext context) {
            Map<class_1299<?>, Set<String>> merged = new LinkedHashMap<>();
            // Every type in class_7923.field_41177 is queried, keeping only slot ids whose source
            // is NEOFORGE_CURIOS, in the order CuriosApi returns them.
            for (class_1299<?> type : class_7923.field_41177) {
                Set<String> slots = new LinkedHashSet<>();
                CuriosApi.getEntitySlots(type, context.client()).forEach((id, slot) -> {
                    if (slot.getSource() == SlotSource.NEOFORGE_CURIOS) {
                        slots.add(id);
                    }
                });
                // Types left with no matching slot get no binding at all, not an empty one.
                if (!slots.isEmpty()) {
                    merged.put(type, slots);
                }
            }
            List<EntitySlotBinding> result = new ArrayList<>();
            // Bindings follow the iteration order of class_7923.field_41177, since the
            // LinkedHashMap keeps insertion order.
            merged.forEach((entityType, entitySlots) -> result.add(new EntitySlotBinding(entityType, entitySlots)));
            return List.copyOf(result);
        }
    }

    private static final class ItemAssignments implements ItemAssignmentContributor {
        @Override
        public Set<String> slotsFor(class_1799 stack, boolean client) {
            return NeoforgeCuriosCompat.slotsFor(stack, client);
        }

        @Override
        public boolean matches(String slotId, class_1799 stack, boolean client) {
            String mappingId = CuriosApi.getSlot(slotId, client).map(ISlotType::getMappingIdentifier).orElse(slotId);
            return NeoforgeCuriosCompat.isNeoforgeCuriosItemFor(mappingId, stack);
        }
    }

    private static final class ItemBehavior implements ItemBehaviorContributor {
        @Override
        public Optional<ItemBehaviorResolution> resolve(class_1799 stack) {
            // A dedicated adapter for the item takes precedence and is marked true; only without
            // one is NeoforgeCuriosCompat consulted, marked false, and if neither applies the
            // result is empty.
            Optional<NeoforgeCuriosItemAdapter> adapter = NeoforgeCuriosItemAdapter.of(stack.method_7909());
            if (adapter.isPresent()) {
                return Optional.of(new ItemBehaviorResolution(adapter.orElseThrow(), true));
            }
            return NeoforgeCuriosCompat.lookup(stack)
                    .map(behavior -> new ItemBehaviorResolution(behavior, false));
        }
    }

    private static final class Renderer implements RendererContributor {
        @Override
        public boolean supports(RendererQuery query) {
            return NeoforgeCuriosApiFacade.hasRenderer(query.stack());
        }

        @Override
        public boolean render(RendererQuery query) {
            return NeoforgeCuriosApiFacade.renderForeign(rendererArguments(query));
        }
    }

    /**
     * Rebuilds the renderer's argument order: stack and slotContext lead, then shared[2] and
     * shared[1] swapped, shared[3], shared[4], and shared[6] to shared[11]. shared[0] and
     * shared[5] are dropped, and shared must hold at least 12 entries or indexing throws.
     */
    static Object[] rendererArguments(RendererQuery query) {
        Object[] shared = query.arguments();
        return new Object[]{
                query.stack(), query.slotContext(), shared[2], shared[1], shared[3], shared[4],
                shared[6], shared[7], shared[8], shared[9], shared[10], shared[11]
        };
    }

    private static final class Gameplay implements GameplayHookContributor {
        /**
         * Gameplay hooks keep no state, so both initialize and invalidate are no-ops.
         */
        @Override
        public void initialize(BridgeContext context) {
        }

        @Override
        public void invalidate(BridgeInvalidationReason reason) {
        }
    }

    private static final class NoResourceDependencies implements ResourceDependencyContributor {
        @Override
        public Collection<class_2960> dependencies() {
            // The bridge declares no resource dependencies.
            return List.of();
        }
    }
}
