/*
 * Renders a stack through the Accessories renderer registry. render resolves a SlotReference,
 * falling back to query.fallbackSlot() when needed, and then looks up the stack's
 * AccessoryRenderer. It calls that renderer with arguments laid out by
 * AccessoriesBridge.rendererArguments. The refresh path calls reloadRendererCache on client
 * contexts only.
 */
package dev.ixdelix.curiosfabric.compat.modules.accessories;

import dev.ixdelix.curiosfabric.compat.contribution.render.RendererQuery;

import io.wispforest.accessories.api.client.AccessoriesRendererRegistry;
import io.wispforest.accessories.api.client.AccessoryRenderer;
import io.wispforest.accessories.api.slot.SlotReference;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

final class AccessoriesRendererBackend {
	private AccessoriesRendererBackend() {}

	static void reloadRendererCache() {
		AccessoriesRendererRegistry.onReload();
	}

	static void invalidate() {}

	static boolean render(final RendererQuery query) {
		final var reference =
			AccessoriesCompat.referenceOrFallback(
				query.slotContext(),
				query.stack(),
				query.fallbackSlot()
			);

		// Without a reference the query is reported as not rendered.
		if (reference == null)
			return false;

		final var renderer =
			AccessoriesRendererRegistry.getRenderer(query.stack());

		// A renderer that declines for the current visibility still returns true, so the query
		// counts as handled even though nothing is drawn.
		if (!renderer.shouldRender(query.slotContext().visible()))
			return true;

		render(renderer, query, AccessoriesBridge.rendererArguments(query, reference));
		return true;
	}

	private static void render(
		final AccessoryRenderer renderer,
		final RendererQuery query,
		final Object[] arguments
	) {
		// Indices follow rendererArguments: 1 is the reference, 2 the pose stack, 3 the model and
		// 4 the buffer. An entry of the wrong type fails here with a ClassCastException.
		final var reference = (SlotReference) arguments[1];
		final var model = (class_583) arguments[3];
		final var poseStack = (class_4587) arguments[2];
		final var buffer = (class_4597) arguments[4];

		renderer.render(
			query.stack(),
			reference,
			poseStack,
			model,
			buffer,
			(int) arguments[5],
			(float) arguments[6],
			(float) arguments[7],
			(float) arguments[8],
			(float) arguments[9],
			(float) arguments[10],
			(float) arguments[11]
		);
	}
}
