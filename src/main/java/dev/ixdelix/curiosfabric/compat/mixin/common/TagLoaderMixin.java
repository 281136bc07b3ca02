/*
 * Hands the map of tag ids to entries that method_33174 of class_3503 returns to
 * CompatibilityRuntime.mirrorTags for the server side, since tags load with a server's data packs,
 * the integrated server's included. Injecting at TAIL means
 * the map is fully built before mirroring starts.
 */
package dev.ixdelix.curiosfabric.compat.mixin.common;

import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3300;
import net.minecraft.class_3503;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3503.class)
public abstract class TagLoaderMixin {
	/**
	 * Shadowed so the hook can compare this loader's string against the value method_60916 derives
	 * from the registry key of field_41178.
	 */
	@Shadow @Final private String field_15605;

	@Inject(method = "method_33174", at = @At("TAIL"))
	private void curiosfabric$mirrorCompatibilityTags(
		final class_3300 resourceManager,
		final CallbackInfoReturnable<Map<class_2960, List<class_3503.class_5145>>> cir
	) {
		// Only the item tag loader is mirrored.
		if (class_7924.method_60916(class_7923.field_41178.method_30517()).equals(field_15605))
			CompatibilityRuntime.mirrorTags(cir.getReturnValue(), false);
	}
}
