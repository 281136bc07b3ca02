/*
 * Asks NeoForge, by class name, whether a mob effect may be applied to an entity: its common
 * hook canMobEffectBeApplied with the effect's source, else without it. Null means no opinion:
 * NeoForge is absent, the hook is missing, or asking failed; it never throws.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item;

import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.asm.NeoforgeCuriosAsm;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;

public final class NeoforgeEffectHook {
    private static final String HOOKS = "net.neoforged.neoforge.common.CommonHooks";

    private NeoforgeEffectHook() {
    }

    public static @Nullable Boolean canMobEffectBeApplied(class_1309 entity, class_1293 effect, @Nullable class_1297 source) {
        try {
            Class<?> hooks = CompatTargets.isNeoforgeLoaded() ? CompatTargets.loadClass(HOOKS) : null;
            if (hooks == null) return null;
            Object[] args = {entity, effect, source};
            Object answer = NeoforgeCuriosAsm.staticInvoker(hooks, "canMobEffectBeApplied", args).invoke(null, args);
            if (answer == null) {
                Object[] shortArgs = {entity, effect};
                answer = NeoforgeCuriosAsm.staticInvoker(hooks, "canMobEffectBeApplied", shortArgs).invoke(null, shortArgs);
            }
            return answer instanceof Boolean allowed ? allowed : null;
        } catch (Throwable throwable) {
            return null;
        }
    }
}
