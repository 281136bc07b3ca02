/*
 * Stand-in for the foreign NeoForge curios mod's SlotType: one foreign slot type's settings, its
 * drop rule written as an ordinal (DEFAULT, ALWAYS_DROP, ALWAYS_KEEP, DESTROY) by writeNbt.
 */
package top.theillusivec4.curios.common.slottype;

import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2960;

public class SlotType {
    private final String identifier;
    private final int order;
    private final int size;
    private final boolean useNativeGui;
    private final boolean hasCosmetic;
    private final boolean renderToggle;
    private final class_2960 icon;
    private final Set<class_2960> validators;
    private final int dropRule;

    public SlotType(String identifier, int order, int size, boolean useNativeGui, boolean hasCosmetic,
                    boolean renderToggle, class_2960 icon, Set<class_2960> validators, int dropRule) {
        this.identifier = identifier;
        this.order = order;
        this.size = size;
        this.useNativeGui = useNativeGui;
        this.hasCosmetic = hasCosmetic;
        this.renderToggle = renderToggle;
        this.icon = icon;
        this.validators = validators;
        this.dropRule = dropRule;
    }

    public int getOrder() {
        return order;
    }

    public int getSize() {
        return size;
    }

    public boolean useNativeGui() {
        return useNativeGui;
    }

    public boolean hasCosmetic() {
        return hasCosmetic;
    }

    public boolean canToggleRendering() {
        return renderToggle;
    }

    public class_2960 getIcon() {
        return icon;
    }

    public Set<class_2960> getValidators() {
        return validators;
    }

    public class_2487 writeNbt() {
        class_2487 nbt = new class_2487();
        nbt.method_10569("DropRule", dropRule);
        return nbt;
    }

    /** A slot type sent by inter-mod message: its id and the defaults of a foreign slot type. */
    public static class Builder {
        private final String identifier;

        public Builder(String identifier) {
            this.identifier = identifier;
        }

        public SlotType build() {
            return new SlotType(identifier, 1000, 1, true, false, true, null, Set.of(), 0);
        }
    }
}
