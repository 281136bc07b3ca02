/*
 * Stand-in for the foreign NeoForge curios mod's LegacySlotManager: the slot type builders that
 * other mods sent by inter-mod message, by foreign slot id.
 */
package top.theillusivec4.curios.common.slottype;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LegacySlotManager {
    private static final Map<String, SlotType.Builder> IMC_BUILDERS = new LinkedHashMap<>();

    private LegacySlotManager() {
    }

    public static Map<String, SlotType.Builder> getImcBuilders() {
        return IMC_BUILDERS;
    }
}
