/*
 * Bridges rendering of equipped items to renderers registered in Trinkets'
 * TrinketRendererRegistry, but only after applyClient has switched the bridge on. hasRenderer lets
 * callers check an item before building arguments. render unpacks a positional argument array into
 * a TrinketRenderer call and returns false, instead of throwing, whenever it cannot render.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.client;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.gemini.integration.GeminiIntegration;
import dev.ixdelix.gemini.integration.GeminiIntegrationType;
import dev.emi.trinkets.api.SlotReference;
import dev.emi.trinkets.api.client.TrinketRenderer;
import dev.emi.trinkets.api.client.TrinketRendererRegistry;

import java.util.Optional;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_583;

@GeminiIntegration(value = "trinkets", type = GeminiIntegrationType.CLIENT)
public final class TrinketsRendererIntegration {
    /**
     * Static and volatile, so the flag set by applyClient on an instance is seen by both static
     * methods from any thread; until it is set, both methods return false.
     */
    private static volatile boolean active;

    public void applyClient() {
        active = true;
    }

    public static boolean hasRenderer(class_1799 stack) {
        return active && stack != null && !stack.method_7960()
                && TrinketRendererRegistry.getRenderer(stack.method_7909()).isPresent();
    }

    @SuppressWarnings("unchecked")
    public static boolean render(Object[] args) {
        // Expects at least 13 elements: the stack, slot reference, model, matrices, vertex
        // consumers, Integer light and entity at 0 to 6, then six Floats at 7 to 12. Any missing
        // or mistyped leading element makes the call a no-op that returns false.
        if (!active
                || args.length < 13
                || !(args[0] instanceof class_1799 stack)
                || !(args[1] instanceof SlotReference reference)
                || !(args[2] instanceof class_583<?> model)
                || !(args[3] instanceof class_4587 matrices)
                || !(args[4] instanceof class_4597 vertexConsumers)
                || !(args[5] instanceof Integer light)
                || !(args[6] instanceof class_1309 entity)) {
            return false;
        }
        Optional<TrinketRenderer> renderer = TrinketRendererRegistry.getRenderer(stack.method_7909());
        if (renderer.isEmpty()) {
            return false;
        }
        try {
            // The guard does not check the Float casts for elements 7 to 12, so a wrong type there
            // throws ClassCastException, which the catch turns into false along with any failure
            // inside the renderer.
            renderer.get().render(stack, reference, (class_583<? extends class_1309>) model,
                    matrices, vertexConsumers, light, entity,
                    (Float) args[7], (Float) args[8], (Float) args[9], (Float) args[10], (Float) args[11], (Float) args[12]);
            return true;
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Failed to invoke a bridged Trinkets renderer", throwable);
            return false;
        }
    }
}
