/*
 * Replacement for the Gemini library's TabDefinition: one inventory tab, built with builder(id):
 * owner, title, icon, order, when it shows, when it is the selected one, and what a click does.
 */
package dev.ixdelix.gemini.tab;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

import java.util.function.Consumer;
import java.util.function.Predicate;

public record TabDefinition(class_2960 id, String owner, class_2561 title, TabIcon icon, TabOrder order,
        Predicate<TabContext> visibleWhen, Predicate<TabContext> selectedWhen, Consumer<TabContext> action) {

    public static Builder builder(class_2960 id) {
        return new Builder(id);
    }

    public static final class Builder {
        private final class_2960 id;
        private String owner;
        private class_2561 title;
        private TabIcon icon;
        private TabOrder order = TabOrder.anchored(1_000);
        private Predicate<TabContext> visibleWhen = context -> true;
        private Predicate<TabContext> selectedWhen = context -> false;
        private Consumer<TabContext> action = context -> {
        };

        private Builder(class_2960 id) {
            this.id = id;
            this.owner = id.method_12836();
            this.title = class_2561.method_43470(id.toString());
        }

        public Builder owner(String owner) {
            this.owner = owner;
            return this;
        }

        public Builder title(class_2561 title) {
            this.title = title;
            return this;
        }

        public Builder icon(TabIcon icon) {
            this.icon = icon;
            return this;
        }

        public Builder order(TabOrder order) {
            this.order = order;
            return this;
        }

        public Builder visibleWhen(Predicate<TabContext> visibleWhen) {
            this.visibleWhen = visibleWhen;
            return this;
        }

        public Builder selectedWhen(Predicate<TabContext> selectedWhen) {
            this.selectedWhen = selectedWhen;
            return this;
        }

        public Builder action(Consumer<TabContext> action) {
            this.action = action;
            return this;
        }

        public TabDefinition build() {
            return new TabDefinition(id, owner, title, icon, order, visibleWhen, selectedWhen, action);
        }
    }
}
