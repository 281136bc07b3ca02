/*
 * Drop rules between Trinkets and curios: Trinkets' names (as its slot data writes them) and its
 * enum map to the same curio rules, and every curio rule survives the trip to Trinkets and back.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.item;

import dev.emi.trinkets.api.TrinketEnums;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TrinketDropRulesTest {
    @Test
    void trinketsRulesMapToCurioRulesAndBack() {
        assertEquals(ICurio.DropRule.ALWAYS_KEEP, TrinketDropRules.toCurios("KEEP"));
        assertEquals(ICurio.DropRule.ALWAYS_DROP, TrinketDropRules.toCurios("DROP"));
        assertEquals(ICurio.DropRule.DESTROY, TrinketDropRules.toCurios("DESTROY"));
        assertEquals(ICurio.DropRule.DEFAULT, TrinketDropRules.toCurios("ALWAYS_KEEP"));
        assertEquals(ICurio.DropRule.DEFAULT, TrinketDropRules.toCurios(null));
        for (TrinketEnums.DropRule rule : TrinketEnums.DropRule.values()) {
            assertEquals(TrinketDropRules.toCurios(rule.name()), TrinketLifecycleCallbacks.fromTrinketsDropRule(rule));
            assertEquals(TrinketDropRules.toCurios(rule.name()), TrinketLifecycleCallbacks.mapDropRule(rule));
        }
        for (ICurio.DropRule rule : ICurio.DropRule.values()) {
            assertEquals(rule, TrinketLifecycleCallbacks.fromTrinketsDropRule(TrinketLifecycleCallbacks.toTrinketsDropRule(rule)));
        }
    }
}
