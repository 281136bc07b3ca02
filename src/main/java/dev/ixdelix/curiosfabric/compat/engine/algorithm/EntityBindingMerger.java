/*
 * Resolves each binding's slot ids against the slot map and unions the results per class_1299 key,
 * keeping the first-seen order of both entities and slots.
 */
package dev.ixdelix.curiosfabric.compat.engine.algorithm;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.compat.contribution.entity.EntitySlotBinding;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;

/**
 * Compiles entity-binding contributions into a per-entity slot allowlist.
 */
public final class EntityBindingMerger {
    private EntityBindingMerger() {}

    public static Map<class_1299<?>, Map<String, ISlotType>> merge(
            Map<String, ISlotType> slots,
            List<EntitySlotBinding> bindings
    ) {
        Map<class_1299<?>, Map<String, ISlotType>> result = new LinkedHashMap<>();
        for (var binding : bindings) {
            var resolved = new LinkedHashMap<String, ISlotType>();
            // Copying into a LinkedHashSet drops repeated ids but keeps their first order, and ids
            // missing from slots are skipped, so a binding (E, [ring, ring, x]) with only ring
            // known yields {ring}.
            for (var slotId : new LinkedHashSet<>(binding.slotIds())) {
                var slot = slots.get(slotId);
                if (slot != null) resolved.put(slotId, slot);
            }
            // A binding with no known ids creates no entry, and several bindings for the same type
            // are merged into one map.
            if (!resolved.isEmpty()) result.computeIfAbsent(binding.entityType(), ignored ->
                    new LinkedHashMap<>()).putAll(resolved);
        }
        return result;
    }
}
