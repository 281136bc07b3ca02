/*
 * Connects the Accessories mod to the compatibility engine as a CompatibilityBridge. availability
 * reports ready only when Accessories is loaded. refresh initializes gameplay hooks, rebuilds the
 * mod-side state through AccessoriesCompat, reloads the renderer cache on the client, and then
 * collects slot candidates and entity bindings into a BridgeContribution. Most services are thin
 * nested adapters that forward to AccessoriesCompat, AccessoriesItemAdapter or
 * AccessoriesRendererBackend. rendererArguments is shared with the renderer backend so that both
 * agree on the argument layout.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.compat.contribution.api.ForeignApiFacade;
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
import dev.ixdelix.curiosfabric.compat.modules.accessories.discovery.AccessoriesNativeMappings;
import dev.ixdelix.curiosfabric.compat.modules.accessories.item.AccessoriesItemAdapter;
import dev.ixdelix.curiosfabric.compat.modules.accessories.tags.AccessoriesTagRelations;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public final class AccessoriesBridge implements CompatibilityBridge {
	/**
	 * Used as the descriptor id, as the diagnostic id and as the GeminiIntegration key, so
	 * changing it changes all three.
	 */
	public static final String ID = "accessories";

	private final BridgeDescriptor descriptor = new BridgeDescriptor(
		ID,
		"Accessories",
		SlotSource.ACCESSORIES,
		40,
		Optional.of("accessories")
	);

	/**
	 * Each bridge instance creates one of every contributor and hands them out through services();
	 * refresh itself reaches Gameplay, Discovery and Entities through this object's accessors.
	 */
	private final BridgeServices services = new BridgeServices(
		new Discovery(),
		new Naming(),
		new AccessoriesTagRelations(),
		new Entities(),
		new ItemAssignments(),
		new ItemBehavior(),
		new Api(),
		new Renderer(),
		new Gameplay(),
		new ResourceDependencies()
	);

	@Override
	public BridgeDescriptor descriptor() {
		return descriptor;
	}

	@Override
	public BridgeAvailability availability(final BridgeContext context) {
		// Both branches are stamped with context.generation(), so the answer belongs to the
		// generation being evaluated.
		return CompatTargets.isAccessoriesLoaded()
			? BridgeAvailability.ready(context.generation())
			: BridgeAvailability.unavailable(
				BridgeState.UNLOADED,
				"Accessories is not loaded",
				context.generation()
			);
	}

	@Override
	public BridgeContribution refresh(final BridgeContext context) {
		try {
			// Initialization runs before AccessoriesCompat.refresh, so the mod state is set up
			// first. The reason is passed as its enum name in lower case.
			services.gameplay().initialize(context);

			AccessoriesCompat.refresh(
				context.client(),
				context.reason().name().toLowerCase(),
				context.authoritative()
			);

			// The renderer cache reload happens only for client contexts; server refreshes skip
			// it.
			if (context.client())
				AccessoriesRendererBackend.reloadRendererCache();

			// Slots and bindings are read after the refresh so they reflect the rebuilt state. An
			// empty slot list marks the whole contribution EMPTY even when bindings are present.
			final var slots = services.slots().slots(context);
			final var bindings = services.entities().bindings(context);

			return new BridgeContribution(
				slots.isEmpty() ? ContributionStatus.EMPTY : ContributionStatus.AVAILABLE,
				slots,
				bindings,
				List.of()
			);
		} catch (final Throwable throwable) {
			// Any Throwable, errors included, becomes a FAILED contribution whose message names
			// only the exception's simple class name, so a failure is not thrown out of refresh.
			return BridgeContribution.failed(new BridgeDiagnostic(
				ID,
				context.side(),
				context.phase(),
				context.generation(),
				ContributionStatus.FAILED,
				"Accessories refresh failed: " + throwable.getClass().getSimpleName()
			));
		}
	}

	@Override
	public BridgeServices services() {
		return services;
	}

	@Override
	public void invalidate(final BridgeInvalidationReason reason) {
		// Accessories classes are touched only when the mod is loaded. The reason argument is not
		// consulted.
		if (CompatTargets.isAccessoriesLoaded()) {
			AccessoriesCompat.invalidateAll();
			AccessoriesRendererBackend.invalidate();
		}
	}

	private static final class Discovery implements SlotDiscoveryContributor {
		@Override
		public List<SlotCandidate> slots(final BridgeContext context) {
			return AccessoriesCompat.candidates(context.client());
		}

		@Override
		public List<SlotDataDirectory> dataDirectories() {
			return List.of();
		}

		@Override
		public Optional<String> nativeMappedId(final String upstreamId) {
			// A null from nativeId becomes an empty Optional; otherwise nativeId is called a
			// second time to fill the Optional.
			return AccessoriesNativeMappings.nativeId(upstreamId) == null
				? Optional.empty()
				: Optional.of(AccessoriesNativeMappings.nativeId(upstreamId));
		}
	}

	private static final class Naming implements SlotNamingContributor {
		@Override
		public String translationKey(
			final String slotId,
			final String mappingId,
			final SlotSource source
		) {
			// Ignores source and takes the side from CuriosFabricConstants.IS_CLIENT rather than
			// from a bridge context.
			return AccessoriesCompat.translationKey(slotId, mappingId, CuriosFabricConstants.IS_CLIENT);
		}
	}

	private static final class Entities implements EntityBindingContributor {
		@Override
		public List<EntitySlotBinding> bindings(final BridgeContext context) {
			return AccessoriesCompat.entityBindings(context.client());
		}
	}

	private static final class ItemAssignments implements ItemAssignmentContributor {
		@Override
		public Set<String> slotsFor(final class_1799 stack, final boolean client) {
			// The overload without an entity passes null as the entity to the same lookup.
			return AccessoriesCompat.slotsFor(stack, null, client);
		}

		@Override
		public Set<String> slotsFor(
			final class_1799 stack,
			final class_1309 entity,
			final boolean client
		) {
			return AccessoriesCompat.slotsFor(stack, entity, client);
		}

		@Override
		public boolean matches(
			final String slotId,
			final class_1799 stack,
			final boolean client
		) {
			// Builds a SlotContext for slotId with no entity; the remaining arguments 0, false and
			// true are fixed for every check.
			return AccessoriesCompat.matches(
				new SlotContext(slotId, null, 0, false, true),
				stack,
				client
			);
		}

		@Override
		public boolean matches(
			final String slotId,
			final class_1799 stack,
			final class_1309 entity,
			final boolean client
		) {
			// Identical to the overload above except that the entity is carried in the
			// SlotContext.
			return AccessoriesCompat.matches(
				new SlotContext(slotId, entity, 0, false, true),
				stack,
				client
			);
		}
	}

	private static final class ItemBehavior implements
		ItemBehaviorContributor {
		@Override
		public Optional<ItemBehaviorResolution> resolve(final class_1799 stack) {
			return AccessoriesItemAdapter.resolve(stack);
		}
	}

	private static final class Renderer implements RendererContributor {
		@Override
		public boolean supports(final RendererQuery query) {
			// Claims queries for Accessories slots, and also any stack that AccessoriesCompat
			// recognizes when given true as the second argument.
			return query.slotSource() == SlotSource.ACCESSORIES
				|| AccessoriesCompat.isAccessoriesItem(query.stack(), true);
		}

		@Override
		public boolean supportsFallback(final RendererQuery query) {
			// The fallback applies only outside Accessories slots and only when method_7960 on the
			// stack returns false.
			return query.slotSource() != SlotSource.ACCESSORIES
				&& !query.stack().method_7960();
		}

		@Override
		public boolean render(final RendererQuery query) {
			return AccessoriesRendererBackend.render(query);
		}
	}

	// Reorders the shared renderer arguments into the layout AccessoryRenderer.render expects.
	static Object[] rendererArguments(
		final RendererQuery query,
		final Object reference
	) {
		// Output order is the stack, the reference, then shared[2], shared[0], shared[3],
		// shared[4], and shared[6] through shared[11]; shared[1] and shared[5] are dropped. The
		// backend casts output slots 2, 3 and 4 to class_4587, class_583 and class_4597, slot 5 to
		// int, and slots 6 to 11 to float, so shared needs at least 12 entries of those types.
		final var shared = query.arguments();

		return new Object[] {
			query.stack(),
			reference,
			shared[2],
			shared[0],
			shared[3],
			shared[4],
			shared[6],
			shared[7],
			shared[8],
			shared[9],
			shared[10],
			shared[11],
		};
	}

	private static final class Gameplay implements GameplayHookContributor {
		@Override
		public void initialize(final BridgeContext context) {
			// Called from refresh through services().gameplay(). Api.initialize below makes the
			// same AccessoriesCompat.initialize call.
			AccessoriesCompat.initialize();
		}

		@Override
		public void invalidate(final BridgeInvalidationReason reason) {}
	}

	private static final class Api implements ForeignApiFacade {
		@Override
		public void initialize(final BridgeContext context) {
			AccessoriesCompat.initialize();
		}

		@Override
		public void invalidate(final BridgeInvalidationReason reason) {}
	}

	private static final class ResourceDependencies implements
		ResourceDependencyContributor {
		@Override
		public List<class_2960> dependencies() {
			// Lists the three Accessories loaders, by id, that this bridge names as its resource
			// dependencies.
			return List.of(
				class_2960.method_60655("accessories", "slot_loader"),
				class_2960.method_60655("accessories", "entity_slot_loader"),
				class_2960.method_60655("accessories", "slot_group_loader")
			);
		}
	}
}
