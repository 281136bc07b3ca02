/*
 * Stand-in for NeoForge's CommonHooks: the hook that asks whether a mob effect may be applied to
 * an entity. NeoForge answers it from the listeners of its effect-applicable event; here they are
 * a list of predicates, and any one that says false vetoes the effect.
 */
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;

import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1309;

public final class CommonHooks {
    public static final List<BiPredicate<class_1309, class_1293>> EFFECT_APPLICABLE_LISTENERS = new CopyOnWriteArrayList<>();

    private CommonHooks() {
    }

    public static boolean canMobEffectBeApplied(class_1309 entity, class_1293 effect, class_1297 source) {
        return EFFECT_APPLICABLE_LISTENERS.stream().allMatch(listener -> listener.test(entity, effect));
    }
}
