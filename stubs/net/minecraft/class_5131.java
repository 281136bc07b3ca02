/*
 * Stand-in for Minecraft's AttributeContainer (intermediary class_5131): an entity's attribute
 * modifiers by attribute, and the value they give.
 */
package net.minecraft;

import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_1320, Map<class_2960, class_1322>> modifiers = new HashMap<>();

    public void method_59935(Multimap<class_6880<class_1320>, class_1322> added) {
        added.forEach((attribute, modifier) -> modifiers.computeIfAbsent(attribute.comp_349(), ignored -> new LinkedHashMap<>()).put(modifier.comp_2447(), modifier));
    }

    public void method_59934(Multimap<class_6880<class_1320>, class_1322> removed) {
        removed.forEach((attribute, modifier) -> modifiers.getOrDefault(attribute.comp_349(), new HashMap<>()).remove(modifier.comp_2447()));
    }

    /** The attribute's value: its default, plus added values, times the multipliers. */
    public double method_26852(class_6880<class_1320> attribute) {
        double base = attribute.comp_349().method_6169();
        double value = base;
        // The game adds values first, scales that sum, multiplies totals, then clamps; this stub
        // goes in insertion order, scales the bare default and never clamps.
        for (class_1322 modifier : modifiers.getOrDefault(attribute.comp_349(), Map.of()).values()) {
            switch (modifier.comp_2450()) {
                case field_6328 -> value += modifier.comp_2449();
                case field_6330 -> value += base * modifier.comp_2449();
                case field_6331 -> value *= 1 + modifier.comp_2449();
            }
        }
        return value;
    }
}
