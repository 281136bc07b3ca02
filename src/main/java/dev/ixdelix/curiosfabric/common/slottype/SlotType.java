/*
 * The slot type as the slot loader and the bridges build it: an immutable ISlotType made by its
 * Builder. Each builder call with replace false only fills a value not set before, so a later,
 * weaker source cannot undo an earlier explicit one; the size operation SET, ADD or REMOVE applies
 * to the size built so far.
 */
package dev.ixdelix.curiosfabric.common.slottype;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import net.minecraft.class_2960;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.OptionalInt;
import java.util.Set;

/**
 * Every value is final and set once from a Builder in the private constructor; getters return the
 * stored values unchanged.
 */
public final class SlotType implements ISlotType {
    /**
     * Used as the icon when the builder never set one.
     */
    public static final class_2960 DEFAULT_ICON = class_2960.method_60655("curiosfabric", "slot/empty_curio_slot");
    /**
     * The validator a slot type gets when its builder collected none.
     */
    public static final class_2960 TAG_VALIDATOR = class_2960.method_60655("curiosfabric", "tag");

    private final String identifier;
    private final String mappingIdentifier;
    private final SlotSource source;
    private final OptionalInt order;
    private final int size;
    private final class_2960 icon;
    private final boolean useNativeGui;
    private final boolean hasCosmetic;
    private final boolean renderToggle;
    private final ICurio.DropRule dropRule;
    private final Set<class_2960> validators;

    /**
     * Each unset builder value is replaced with its default here, so every getter returns a
     * non-null value.
     */
    private SlotType(Builder builder) {
        this.identifier = builder.identifier;
        // With no mapping identifier given, it defaults to the slot's own identifier.
        this.mappingIdentifier = builder.mappingIdentifier == null ? builder.identifier : builder.mappingIdentifier;
        this.source = builder.source;
        // A null builder order becomes an empty OptionalInt rather than 0.
        this.order = builder.order == null ? OptionalInt.empty() : OptionalInt.of(builder.order);
        // An unset size defaults to 1, and a negative size is clamped to 0; for example, builder
        // size -3 becomes 0.
        this.size = Math.max(0, builder.size == null ? 1 : builder.size);
        this.icon = builder.icon == null ? DEFAULT_ICON : builder.icon;
        // useNativeGui and renderToggle default to true when unset, while hasCosmetic below
        // defaults to false.
        this.useNativeGui = builder.useNativeGui == null || builder.useNativeGui;
        this.hasCosmetic = builder.hasCosmetic != null && builder.hasCosmetic;
        this.renderToggle = builder.renderToggle == null || builder.renderToggle;
        // With no drop rule set, DEFAULT is used.
        this.dropRule = builder.dropRule == null ? ICurio.DropRule.DEFAULT : builder.dropRule;
        // An empty builder set becomes {TAG_VALIDATOR}. The set is copied and wrapped as
        // unmodifiable, so later builder calls cannot change a built slot type.
        this.validators = Collections.unmodifiableSet(builder.validators.isEmpty()
                ? new LinkedHashSet<>(Set.of(TAG_VALIDATOR)) : new LinkedHashSet<>(builder.validators));
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getMappingIdentifier() {
        return mappingIdentifier;
    }

    @Override
    public SlotSource getSource() {
        return source;
    }

    @Override
    public OptionalInt getOrder() {
        return order;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public class_2960 getIcon() {
        return icon;
    }

    @Override
    public boolean useNativeGui() {
        return useNativeGui;
    }

    @Override
    public boolean hasCosmetic() {
        return hasCosmetic;
    }

    @Override
    public boolean canToggleRendering() {
        return renderToggle;
    }

    @Override
    public ICurio.DropRule getDropRule() {
        return dropRule;
    }

    @Override
    public Set<class_2960> getValidators() {
        return validators;
    }

    @Override
    public String toString() {
        // Shows the identifier, mapping identifier, source id and size, for example SlotType[ring
        // (ring, <source id>) size=2].
        return "SlotType[" + identifier + " (" + mappingIdentifier + ", " + source.id() + ") size=" + size + "]";
    }

    /**
     * Every field except source starts unset (null or empty). For values that take a replace flag,
     * null means a replace-false call may still fill them.
     */
    public static class Builder {
        private final String identifier;
        private String mappingIdentifier;
        /**
         * source, mappingIdentifier, icon and dropRule have no replace flag; each call overwrites
         * them.
         */
        private SlotSource source = SlotSource.CURIOSFABRIC;
        private Integer order;
        private Integer size;
        private class_2960 icon;
        private Boolean useNativeGui;
        private Boolean hasCosmetic;
        private Boolean renderToggle;
        private ICurio.DropRule dropRule;
        /**
         * Validators only accumulate: duplicates fold into the set, and no builder method removes
         * one.
         */
        private final Set<class_2960> validators = new LinkedHashSet<>();

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        /** A builder that starts from an existing slot type, for modifying it. */
        public Builder(ISlotType from) {
            // Every value of the given slot type is copied, so the built result equals the source
            // slot type until a setter changes it.
            this(from.getIdentifier());
            this.mappingIdentifier = from.getMappingIdentifier();
            this.source = from.getSource();
            // An empty order is copied as null, so a later order(x, false) can still fill it.
            this.order = from.getOrder().isPresent() ? from.getOrder().getAsInt() : null;
            // Because size is copied, ADD and REMOVE work from the existing size: from size 2,
            // size(1, "ADD", false) gives 3.
            this.size = from.getSize();
            this.icon = from.getIcon();
            // The three flags are copied as non-null values, so later calls with replace false
            // leave them as they are; only replace true changes them.
            this.useNativeGui = from.useNativeGui();
            this.hasCosmetic = from.hasCosmetic();
            this.renderToggle = from.canToggleRendering();
            this.dropRule = from.getDropRule();
            this.validators.addAll(from.getValidators());
        }

        public Builder mappingIdentifier(String mappingIdentifier) {
            this.mappingIdentifier = mappingIdentifier;
            return this;
        }

        public Builder source(SlotSource source) {
            this.source = source;
            return this;
        }

        /**
         * Sets the order when replace is true or no order is set yet; otherwise the earlier value
         * is kept.
         */
        public Builder order(int order, boolean replace) {
            if (replace || this.order == null) {
                this.order = order;
            }
            return this;
        }

        /**
         * The operation is matched without regard to case. Only SET respects replace; ADD and
         * REMOVE always apply. Unknown operations throw IllegalArgumentException.
         */
        public Builder size(int amount, String operation, boolean replace) {
            // An unset size counts as 0 for ADD and REMOVE, not as the built default of 1: on a
            // fresh builder, size(1, "ADD", false) gives 1.
            int current = this.size == null ? 0 : this.size;
            switch (operation.toUpperCase(Locale.ROOT)) {
                case "SET" -> {
                    if (replace || this.size == null) {
                        this.size = amount;
                    }
                }
                case "ADD" -> this.size = current + amount;
                // REMOVE never goes below 0: removing 5 from 3 gives 0.
                case "REMOVE" -> this.size = Math.max(0, current - amount);
                default -> throw new IllegalArgumentException("Unknown size operation " + operation + " for slot " + identifier);
            }
            return this;
        }

        public Builder useNativeGui(boolean useNativeGui, boolean replace) {
            if (replace || this.useNativeGui == null) {
                this.useNativeGui = useNativeGui;
            }
            return this;
        }

        public Builder hasCosmetic(boolean hasCosmetic, boolean replace) {
            if (replace || this.hasCosmetic == null) {
                this.hasCosmetic = hasCosmetic;
            }
            return this;
        }

        public Builder renderToggle(boolean renderToggle, boolean replace) {
            if (replace || this.renderToggle == null) {
                this.renderToggle = renderToggle;
            }
            return this;
        }

        public Builder dropRule(ICurio.DropRule dropRule) {
            this.dropRule = dropRule;
            return this;
        }

        public Builder icon(class_2960 icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Adds to the set; an identifier already present is ignored.
         */
        public Builder validator(class_2960 validator) {
            this.validators.add(validator);
            return this;
        }

        /**
         * Each call builds a new SlotType from the builder's current values; validators are
         * copied, so reusing the builder does not affect types already built.
         */
        public SlotType build() {
            return new SlotType(this);
        }
    }
}
