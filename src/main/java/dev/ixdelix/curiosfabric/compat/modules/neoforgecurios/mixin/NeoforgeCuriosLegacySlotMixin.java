/*
 * Adds a duck interface to the Curios slot type so the rest of the mod can read slot settings
 * without depending on that class directly. Each duck method forwards to one of the target's own
 * accessors, declared here as shadows and bound to the real methods when the mixin is applied. The
 * drop rule is the exception: it is derived from the slot's serialized compound instead of from a
 * getter.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.mixin;

import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.duck.NeoforgeCuriosLegacySlotDuck;

import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Exposes the Curios {@code SlotType} accessors through {@link NeoforgeCuriosLegacySlotDuck}.
 * The drop rule is read from the slot's serialized NBT and falls back to
 * {@link ICurio.DropRule#DEFAULT} when the stored ordinal is out of range.
 */
@Mixin(targets = "top/theillusivec4/curios/common/slottype/SlotType", remap = false)
public abstract class NeoforgeCuriosLegacySlotMixin implements NeoforgeCuriosLegacySlotDuck {

    /**
     * Shadowed with remap disabled, so every abstract method below must match the target's method
     * name and signature exactly.
     */
    @Shadow
    public abstract int getOrder();

    @Shadow
    public abstract int getSize();

    @Shadow
    public abstract boolean useNativeGui();

    @Shadow
    public abstract boolean hasCosmetic();

    @Shadow
    public abstract boolean canToggleRendering();

    @Shadow
    public abstract class_2960 getIcon();

    @Shadow
    public abstract Set<class_2960> getValidators();

    @Shadow
    public abstract class_2487 writeNbt();

    /**
     * Each of these duck methods is a one-line pass-through, so its result is whatever the target
     * slot type currently reports.
     */
    @Override
    public int curiosfabric$order() {
        return getOrder();
    }

    @Override
    public int curiosfabric$size() {
        return getSize();
    }

    @Override
    public boolean curiosfabric$useNativeGui() {
        return useNativeGui();
    }

    @Override
    public boolean curiosfabric$hasCosmetic() {
        return hasCosmetic();
    }

    @Override
    public boolean curiosfabric$renderToggle() {
        return canToggleRendering();
    }

    @Override
    public class_2960 curiosfabric$icon() {
        return getIcon();
    }

    @Override
    public Set<class_2960> curiosfabric$validators() {
        return getValidators();
    }

    @Override
    public ICurio.DropRule curiosfabric$dropRule() {
        // Serializes the whole slot just to read one integer, so every call builds a fresh
        // compound; keep calls out of hot loops.
        int ordinal = writeNbt().method_10550("DropRule");
        ICurio.DropRule[] values = ICurio.DropRule.values();
        // A stored value that is negative, or not below the constant count, yields DEFAULT instead
        // of throwing; for example, -1 or values.length both fall back.
        return (ordinal >= 0 && ordinal < values.length) ? values[ordinal] : ICurio.DropRule.DEFAULT;
    }
}
