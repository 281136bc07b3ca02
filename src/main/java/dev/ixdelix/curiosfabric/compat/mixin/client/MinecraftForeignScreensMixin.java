/*
 * Injects at the head of method_1507 on class_310 and cancels the call when CompatTargets reports
 * the class_437 argument's runtime class as a foreign accessory screen, so the rest of that method
 * never runs for it.
 */
package dev.ixdelix.curiosfabric.compat.mixin.client;

import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftForeignScreensMixin {
	@Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
	private void curiosfabric$banForeignAccessoryScreens(final class_437 screen, final CallbackInfo ci) {
		// Null arguments pass through untouched. The check uses the fully qualified runtime class
		// name, so a subclass is judged by its own name, not its parent's.
		if (screen != null && CompatTargets.isForeignAccessoryScreen(screen.getClass().getName()))
			ci.cancel();
	}
}
