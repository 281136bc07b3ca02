/*
 * Fills gaps in the Curios client renderer lookup by reading its private item-to-supplier map
 * after the normal lookup has run. When that lookup returns nothing, the item's registered
 * supplier is invoked and its result becomes the method's return value.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.mixin;

import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.class_1792;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts {@code CuriosRendererRegistry.getRenderer(Item)} and, only when the normal lookup
 * comes back empty, resolves the supplier registered for the item and returns its renderer.
 * A non-empty result from the normal lookup is left untouched.
 */
@Mixin(targets = "top/theillusivec4/curios/api/client/CuriosRendererRegistry", remap = false)
public abstract class NeoforgeCuriosRendererRegistryMixin {

    /**
     * Shadows the registry's static map, so entries registered through Curios are visible here
     * with no extra copy.
     */
    @Shadow
    @Final
    private static Map<class_1792, Supplier<?>> RENDERER_REGISTRY;

    /**
     * Injecting at RETURN means the original result is already computed and can be inspected
     * before deciding whether to replace it.
     */
    @Inject(method = "getRenderer", at = @At("RETURN"), cancellable = true, remap = false)
    private static void curiosfabric$resolveRegisteredSupplier(class_1792 item, CallbackInfoReturnable<Optional<?>> cir) {
        Optional<?> resolved = cir.getReturnValue();
        // A null return value is treated like an empty Optional, so both fall through to the
        // supplier path.
        if (resolved != null && resolved.isPresent()) {
            return;
        }
        Supplier<?> supplier = RENDERER_REGISTRY.get(item);
        if (supplier == null) {
            return;
        }
        // The supplier is called on every miss because nothing is cached here; a null renderer
        // keeps the original empty result.
        Object renderer = supplier.get();
        if (renderer == null) {
            return;
        }
        cir.setReturnValue(Optional.of(renderer));
    }
}
