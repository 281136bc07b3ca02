/*
 * Stand-in for Trinkets' SlotType: one slot of a group (e.g. hand/ring) with its size, icon,
 * predicate ids and drop rule, as Trinkets' slot data defines it.
 */
package dev.emi.trinkets.api;

import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class SlotType {
    private final String group;
    private final String name;
    private final int order;
    private final int amount;
    private final class_2960 icon;
    private final Set<class_2960> quickMovePredicates;
    private final Set<class_2960> validatorPredicates;
    private final Set<class_2960> tooltipPredicates;
    private final TrinketEnums.DropRule dropRule;

    public SlotType(String group, String name, int order, int amount, class_2960 icon, Set<class_2960> quickMovePredicates,
            Set<class_2960> validatorPredicates, Set<class_2960> tooltipPredicates, TrinketEnums.DropRule dropRule) {
        this.group = group;
        this.name = name;
        this.order = order;
        this.amount = amount;
        this.icon = icon;
        this.quickMovePredicates = quickMovePredicates;
        this.validatorPredicates = validatorPredicates;
        this.tooltipPredicates = tooltipPredicates;
        this.dropRule = dropRule;
    }

    public String getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public int getAmount() {
        return amount;
    }

    public class_2960 getIcon() {
        return icon;
    }

    public Set<class_2960> getQuickMovePredicates() {
        return quickMovePredicates;
    }

    public Set<class_2960> getValidatorPredicates() {
        return validatorPredicates;
    }

    public Set<class_2960> getTooltipPredicates() {
        return tooltipPredicates;
    }

    public TrinketEnums.DropRule getDropRule() {
        return dropRule;
    }

    /** Writes the slot under "SlotData" (group, name, amount and drop rule by name). */
    public void write(class_2487 tag) {
        // Order, icon and the three predicate sets are left out here, though Trinkets' own
        // SlotType writes them too.
        class_2487 data = new class_2487();
        data.method_10582("Group", group);
        data.method_10582("Name", name);
        data.method_10569("Amount", amount);
        data.method_10582("DropRule", dropRule.name());
        tag.method_10566("SlotData", data);
    }
}
