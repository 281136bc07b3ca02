/*
 * Stand-in for Minecraft's PlayerAdvancementTracker (intermediary class_2985): the criteria a
 * player has been granted, advancements named by id.
 */
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_2985 {
    private final Set<String> granted = new LinkedHashSet<>();

    public boolean method_12878(class_2960 advancement, String criterionName) {
        return granted.add(advancement + "#" + criterionName);
    }

    /** Host side: whether that criterion was granted. */
    public boolean isGranted(class_2960 advancement, String criterionName) {
        return granted.contains(advancement + "#" + criterionName);
    }
}
