/*
 * Resolves display text for slot identifiers on the client. A slot is looked up in
 * CuriosSlotManager.CLIENT, first by exact identifier and then by mapping identifier.
 * CompatibilityRuntime builds its translation key from identifier, mapping identifier and source,
 * and each key that has no translation is logged once. name returns formatted text, displayName
 * returns a component, and translationKey returns the bare key without logging.
 */
package dev.ixdelix.curiosfabric.client;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.compat.CompatibilityRuntime;

import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1074;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public final class SlotLanguage {
    /**
     * Keys already warned about. The concurrent set makes add atomic, so each missing key is
     * logged at most once.
     */
    private static final Set<String> REPORTED_MISSING_KEYS = ConcurrentHashMap.newKeySet();

    private SlotLanguage() {
    }

    public static String name(String slotId) {
        Optional<ISlotType> slot = findSlot(slotId);
        String key = translationKey(slotId, slot);
        reportIfMissing(slotId, key, slot);
        return class_1074.method_4662(key, new Object[0]);
    }

    public static class_5250 displayName(String slotId) {
        Optional<ISlotType> slot = findSlot(slotId);
        String key = translationKey(slotId, slot);
        reportIfMissing(slotId, key, slot);
        return class_2561.method_43471(key);
    }

    public static String translationKey(String slotId) {
        return translationKey(slotId, findSlot(slotId));
    }

    /**
     * An unknown slot falls back to theoreticalKey(slotId, null), which passes the raw id as both
     * identifier and mapping identifier.
     */
    private static String translationKey(String slotId, Optional<ISlotType> slot) {
        return slot.map(SlotLanguage::theoreticalKey)
            .orElseGet(() -> theoreticalKey(slotId, null));
    }

    static String theoreticalKey(ISlotType slot) {
        return CompatibilityRuntime.translationKey(
            slot.getIdentifier(),
            slot.getMappingIdentifier(),
            slot.getSource()
        );
    }

    static String theoreticalKey(String slotId, SlotSource source) {
        // A null source defaults to CURIOSFABRIC, so an unknown id "ring" yields
        // translationKey("ring", "ring", CURIOSFABRIC).
        SlotSource effective = source == null ? SlotSource.CURIOSFABRIC : source;
        return CompatibilityRuntime.translationKey(slotId, slotId, effective);
    }

    private static Optional<ISlotType> findSlot(String slotId) {
        Optional<ISlotType> exact = CuriosSlotManager.CLIENT.getSlot(slotId);
        if (exact.isPresent()) return exact;
        // Fall back to matching by mapping identifier
        return CuriosSlotManager.CLIENT.getSlots().values().stream()
            .filter(slot -> slot.getMappingIdentifier().equals(slotId))
            .findFirst();
    }

    private static void reportIfMissing(String slotId, String key, Optional<ISlotType> slot) {
        // add runs only for untranslated keys, and it returns false on repeats, which suppresses
        // the duplicate warning.
        if (!class_1074.method_4663(key) && REPORTED_MISSING_KEYS.add(key)) {
            SlotSource source = slot.map(ISlotType::getSource).orElse(null);
            CuriosFabricConstants.LOG.warn(
                "Missing slot translation key {} for slot {} (source {})",
                key,
                slotId,
                source == null ? "unknown" : source.id()
            );
        }
    }
}
