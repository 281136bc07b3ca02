/*
 * Lets the effect hook veto a mob effect before the living entity's own applicability check runs.
 * Only an explicit false from the hook cancels the check, and the result is then forced to false.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.mixin;

import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item.NeoforgeEffectHook;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts the living entity's effect applicability check and rejects the effect when
 * {@link NeoforgeEffectHook#canMobEffectBeApplied} explicitly returns {@code false}; a
 * {@code null} or {@code true} answer leaves the original check in place.
 */
@Mixin(class_1309.class)
public class NeoforgeEffectApplicableMixin {

    /**
     * Runs at HEAD, so a veto skips the vanilla logic entirely; when there is no veto, the
     * original method runs as if nothing were injected.
     */
    @Inject(method = "method_37222(Lnet/minecraft/class_1293;Lnet/minecraft/class_1297;)Z", at = @At("HEAD"), cancellable = true)
    private void curiosfabric$neoforgeApplicable(class_1293 effectInstance, class_1297 source, CallbackInfoReturnable<Boolean> cir) {
        Boolean allowed = NeoforgeEffectHook.canMobEffectBeApplied((class_1309) (Object) this, effectInstance, source);
        // The hook answers with a three-state Boolean: null means no opinion, so it is checked
        // before unboxing to avoid a NullPointerException.
        if (allowed != null && !allowed) {
            cir.setReturnValue(false);
        }
    }
}
