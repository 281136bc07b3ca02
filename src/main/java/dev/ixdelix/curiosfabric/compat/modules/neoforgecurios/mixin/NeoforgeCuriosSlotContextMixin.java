/*
 * Gives the mod read access to the identifier, wearer, slot index, cosmetic flag and visibility
 * flag of a Curios slot context through a duck interface.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.mixin;

import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.duck.NeoforgeCuriosSlotContextDuck;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Reads {@code SlotContext}'s fields directly and exposes them through
 * {@link NeoforgeCuriosSlotContextDuck}.
 */
@Mixin(targets = "top/theillusivec4/curios/api/SlotContext", remap = false)
public abstract class NeoforgeCuriosSlotContextMixin implements NeoforgeCuriosSlotContextDuck {

    /**
     * These shadow the target's private final fields, so the accessors below return the stored
     * values directly without calling any method on the target.
     */
    @Shadow
    @Final
    private String identifier;

    @Shadow
    @Final
    private class_1309 entity;

    @Shadow
    @Final
    private int index;

    @Shadow
    @Final
    private boolean cosmetic;

    @Shadow
    @Final
    private boolean visible;

    /**
     * Each duck accessor returns its shadowed field unchanged, so a null identifier or entity
     * stored in the context passes through as null.
     */
    @Override
    public String curiosfabric$identifier() {
        return identifier;
    }

    @Override
    public class_1309 curiosfabric$entity() {
        return entity;
    }

    @Override
    public int curiosfabric$index() {
        return index;
    }

    @Override
    public boolean curiosfabric$cosmetic() {
        return cosmetic;
    }

    @Override
    public boolean curiosfabric$visible() {
        return visible;
    }
}
