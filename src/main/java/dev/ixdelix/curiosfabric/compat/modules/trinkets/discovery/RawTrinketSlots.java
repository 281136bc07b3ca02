/*
 * Reads the slot definitions Trinkets has loaded, through accessor interfaces on its SlotLoader,
 * group data and slot data, and flattens them into RawSlot records keyed by "group/slot". The
 * loader class is looked up by name at runtime, so without Trinkets the result is simply an empty
 * map. Any failure returns whatever has been collected so far instead of throwing.
 */
package dev.ixdelix.curiosfabric.compat.modules.trinkets.discovery;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin.TrinketGroupDataAccessor;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin.TrinketSlotDataAccessor;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin.TrinketSlotLoaderAccessor;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class RawTrinketSlots {
    private static final String SLOT_LOADER = "dev.emi.trinkets.data.SlotLoader";

    private RawTrinketSlots() {
    }

    /**
     * Returns a LinkedHashMap, so keys keep the iteration order of the loaded groups and their
     * slots; group "hand" with slot "ring" gives the key "hand/ring".
     */
    public static Map<String, RawSlot> read() {
        Map<String, RawSlot> result = new LinkedHashMap<>();
        try {
            Class<?> loaderClass = CompatTargets.loadClass(SLOT_LOADER);
            if (loaderClass == null) {
                return result;
            }
            // Reads the static INSTANCE field reflectively; if the field is missing, the lookup
            // throws and the catch leaves the map empty.
            Object loader = loaderClass.getField("INSTANCE").get(null);
            // If the loader does not implement the accessor interface, there is nothing to read
            // and the empty map is returned.
            if (!(loader instanceof TrinketSlotLoaderAccessor accessor)) {
                return result;
            }
            accessor.curiosfabric$getLoadedSlots().forEach((groupName, group) -> {
                // Groups and slots that lack their accessor interface are skipped silently rather
                // than treated as errors.
                if (!(group instanceof TrinketGroupDataAccessor groupAccessor)) {
                    return;
                }
                groupAccessor.curiosfabric$getSlots().forEach((slotName, slot) -> {
                    if (slot instanceof TrinketSlotDataAccessor slotAccessor) {
                        result.put(groupName + "/" + slotName, new RawSlot(
                                slotAccessor.curiosfabric$getOrder(),
                                slotAccessor.curiosfabric$getAmount(),
                                slotAccessor.curiosfabric$getIcon(),
                                slotAccessor.curiosfabric$getDropRule(),
                                Set.copyOf(slotAccessor.curiosfabric$getValidatorPredicates()),
                                Set.copyOf(slotAccessor.curiosfabric$getQuickMovePredicates()),
                                Set.copyOf(slotAccessor.curiosfabric$getTooltipPredicates())));
                    }
                });
            });
        } catch (Throwable throwable) {
            // Throwable is caught so that linkage errors, as well as reflection failures, leave
            // the partial or empty result.
            CuriosFabricConstants.LOG.debug("Raw Trinkets slot access unavailable; using EntitySlotLoader metadata", throwable);
        }
        return result;
    }

    public record RawSlot(int order, int amount, String icon, String dropRule,
                          Set<String> validators, Set<String> quickMovePredicates,
                          Set<String> tooltipPredicates) {
    }
}
