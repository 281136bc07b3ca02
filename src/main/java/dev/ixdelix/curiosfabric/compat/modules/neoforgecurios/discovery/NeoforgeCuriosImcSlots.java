/*
 * Reads the slot types that the NeoForge Curios legacy slot manager collected from inter-mod
 * messages and turns them into this mod's ISlotType objects. It reflectively calls the static
 * getImcBuilders, builds each foreign builder, and reads the result through
 * NeoforgeCuriosLegacySlotDuck instead of further reflection. Slot ids go through
 * NeoforgeCuriosNativeMappings, so foreign slots that share a name with a native slot merge with
 * it, and all others get a prefixed id.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.discovery;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.common.slottype.SlotType;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.duck.NeoforgeCuriosLegacySlotDuck;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

public final class NeoforgeCuriosImcSlots {
    private NeoforgeCuriosImcSlots() {
    }

    public static List<ISlotType> read() {
        // Without the foreign mod the manager class cannot exist, so the lookup is skipped
        // entirely.
        if (!CompatTargets.isNeoforgeCuriosLoaded()) return List.of();
        try {
            var manager = CompatTargets.loadClass("top.theillusivec4.curios.common.slottype.LegacySlotManager");
            if (manager == null) return List.of();
            Object raw = manager.getMethod("getImcBuilders").invoke(null);
            // A null or non-map result is treated as "no slots" rather than as an error.
            if (!(raw instanceof Map<?, ?> builders)) return List.of();
            List<ISlotType> slots = new ArrayList<>();
            for (var entry : builders.entrySet()) {
                String upstream = String.valueOf(entry.getKey());
                // A builder that is null or fails to build is logged and skipped, so the other
                // slots are still read.
                Object slotType;
                try {
                    slotType = entry.getValue().getClass().getMethod("build").invoke(entry.getValue());
                } catch (Throwable throwable) {
                    CuriosFabricConstants.LOG.debug("Could not build NeoForge Curios slot {}", upstream, throwable);
                    continue;
                }
                // Built objects that do not implement the duck interface cannot be read, so they
                // are skipped without failing the whole read.
                if (!(slotType instanceof NeoforgeCuriosLegacySlotDuck duck)) continue;
                String mapped = NeoforgeCuriosNativeMappings.nativeId(upstream);
                // For example, upstream "ring" is mapped, so both id and mapping identifier are
                // "ring"; an unmapped "wings" gets id "neoforgecurios_wings" but keeps "wings" as
                // its mapping identifier, so foreign items still match it by their own name.
                String id = mapped != null ? mapped : "neoforgecurios_" + upstream;
                String natural = mapped != null ? mapped : upstream;
                SlotType.Builder builder = new SlotType.Builder(id)
                        .source(SlotSource.NEOFORGE_CURIOS)
                        .mappingIdentifier(natural)
                        .order(duck.curiosfabric$order(), true)
                        .size(duck.curiosfabric$size(), "SET", true)
                        .useNativeGui(duck.curiosfabric$useNativeGui(), true)
                        .hasCosmetic(duck.curiosfabric$hasCosmetic(), true)
                        .renderToggle(duck.curiosfabric$renderToggle(), true)
                        .dropRule(duck.curiosfabric$dropRule());
                builder.icon(duck.curiosfabric$icon());
                for (class_2960 validator : duck.curiosfabric$validators()) builder.validator(validator);
                slots.add(builder.build());
            }
            return List.copyOf(slots);
        } catch (Throwable ignored) {
            return List.of();
        }
    }
}
