/*
 * Decides whether Mixin applies each mixin class by matching its name against module package
 * prefixes and asking CompatTargets whether the matching mod is loaded. The checks run in a fixed
 * order: the single NeoForge effect mixin first, then the NeoForge curios, Trinkets, Aether and
 * Accessories packages, then the shared client package. A mixin that matches none of these always
 * applies. Each approved mixin is logged through apply, and the other plugin hooks do nothing.
 */
package dev.ixdelix.curiosfabric.compat.mixin;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class CompatMixinPlugin implements IMixinConfigPlugin {
	private static final String NEOFORGE_CURIOS_PACKAGE = "dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.mixin.";

	private static final String TRINKETS_PACKAGE = "dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin.";

	private static final String ACCESSORIES_PACKAGE = "dev.ixdelix.curiosfabric.compat.modules.accessories.mixin.";

	private static final String AETHER_ACCESSORIES_PACKAGE =
		"dev.ixdelix.curiosfabric.compat.modules.accessories.mixin.aether.";

	private static final String CLIENT_PACKAGE = "dev.ixdelix.curiosfabric.compat.mixin.client.";

	// Gated on NeoForge itself rather than on the NeoForge curios package.
	private static final String NEOFORGE_EFFECT_MIXIN =
		NEOFORGE_CURIOS_PACKAGE + "NeoforgeEffectApplicableMixin";

	@Override
	public void onLoad(String mixinPackage) { }

	@Override
	public String getRefMapperConfig() { return null; }

	@Override
	public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
		// This test must come before the curios prefix test, because this class name also starts
		// with that prefix and would otherwise be gated on curios instead of NeoForge.
		if (mixinClassName.equals(NEOFORGE_EFFECT_MIXIN)) {
			return apply(CompatTargets.isNeoforgeLoaded(), mixinClassName, targetClassName);
		}

		if (mixinClassName.startsWith(NEOFORGE_CURIOS_PACKAGE)) {
			return apply(CompatTargets.isNeoforgeCuriosLoaded(), mixinClassName, targetClassName);
		}

		if (mixinClassName.startsWith(TRINKETS_PACKAGE)) {
			return apply(CompatTargets.isTrinketsLoaded(), mixinClassName, targetClassName);
		}

		// The Aether package lies inside the Accessories package, so it is tested first; reversing
		// the order would gate Aether mixins on Accessories alone.
		if (mixinClassName.startsWith(AETHER_ACCESSORIES_PACKAGE)) {
			return apply(CompatTargets.isAetherLoaded(), mixinClassName, targetClassName);
		}

		if (mixinClassName.startsWith(ACCESSORIES_PACKAGE)) {
			return apply(CompatTargets.isAccessoriesLoaded(), mixinClassName, targetClassName);
		}

		// Client mixins are kept whenever any one of the three modules is loaded; Aether is not
		// part of this test.
		if (mixinClassName.startsWith(CLIENT_PACKAGE)) {
			return apply(
				CompatTargets.isNeoforgeCuriosLoaded()
					|| CompatTargets.isTrinketsLoaded()
					|| CompatTargets.isAccessoriesLoaded(),
				mixinClassName,
				targetClassName
			);
		}

		// Mixins from packages outside the prefixes above are never filtered out.
		return true;
	}

	/**
	 * Returns loaded unchanged and logs only when it is true. The log shows the simple class name:
	 * a.b.FooMixin becomes FooMixin, because lastIndexOf('.') + 1 skips the package.
	 */
	private static boolean apply(final boolean loaded, final String mixinClassName, final String targetClassName) {
		if (loaded) {
			CuriosFabricConstants.LOG.info(
				"[compat] applying {} on {}",
				mixinClassName.substring(mixinClassName.lastIndexOf('.') + 1),
				targetClassName
			);
		}

		return loaded;
	}

	@Override
	public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

	@Override
	public List<String> getMixins() { return null; }

	@Override
	public void preApply(
		String targetClassName,
		ClassNode targetClass,
		String mixinClassName,
		IMixinInfo mixinInfo
	) {}

	@Override
	public void postApply(
		String targetClassName,
		ClassNode targetClass,
		String mixinClassName,
		IMixinInfo mixinInfo
	) {}
}
