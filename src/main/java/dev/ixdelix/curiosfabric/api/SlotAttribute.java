/*
 * The attribute that stands for "the size of slot X": one cached entry per slot id. An attribute
 * modifier keyed by it adds to, or multiplies, that slot's count while the modifier applies.
 */
package dev.ixdelix.curiosfabric.api;

import net.minecraft.class_1320;
import net.minecraft.class_6880;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SlotAttribute extends class_1320 {
    private static final Map<String, class_6880<class_1320>> SLOT_ATTRIBUTES = new ConcurrentHashMap<>();

    private final String identifier;

    private SlotAttribute(String identifier) {
        super("curiosfabric.slot." + identifier, 0);
        this.identifier = identifier;
    }

    public static class_6880<class_1320> getOrCreate(String identifier) {
        return SLOT_ATTRIBUTES.computeIfAbsent(identifier, id -> class_6880.method_40223(new SlotAttribute(id)));
    }

    public String getIdentifier() {
        return identifier;
    }
}
