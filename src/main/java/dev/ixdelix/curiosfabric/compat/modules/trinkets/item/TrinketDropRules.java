/*
 * Maps a Trinkets drop-rule name to a Curios DropRule: KEEP, DROP and DESTROY have counterparts,
 * and any other name, such as "DEFAULT", an unknown one or null, gives DEFAULT.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.item;

import dev.ixdelix.curiosfabric.api.type.capability.ICurio;

public final class TrinketDropRules {
    private TrinketDropRules() {
    }

    public static ICurio.DropRule toCurios(String ruleName) {
        return ruleName == null ? ICurio.DropRule.DEFAULT : switch (ruleName) {
            case "KEEP" -> ICurio.DropRule.ALWAYS_KEEP;
            case "DROP" -> ICurio.DropRule.ALWAYS_DROP;
            case "DESTROY" -> ICurio.DropRule.DESTROY;
            default -> ICurio.DropRule.DEFAULT;
        };
    }
}
