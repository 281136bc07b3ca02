/*
 * The curio behaviour of one stack, as CuriosApi.getCurio hands it out: the stack and the hooks of
 * its ICurioItem bound to it.
 */
package dev.ixdelix.curiosfabric.api.type.capability;

import dev.ixdelix.curiosfabric.api.SlotContext;
import net.minecraft.class_1799;
import net.minecraft.class_3414;

public interface ICurio {
    class_1799 getStack();

    ICurioItem getItem();

    default void curioTick(SlotContext slotContext) {
        getItem().curioTick(slotContext, getStack());
    }

    default boolean canEquip(SlotContext slotContext) {
        return getItem().canEquip(slotContext, getStack());
    }

    default boolean canUnequip(SlotContext slotContext) {
        return getItem().canUnequip(slotContext, getStack());
    }

    enum DropRule {
        DEFAULT,
        ALWAYS_DROP,
        ALWAYS_KEEP,
        DESTROY
    }

    record SoundInfo(class_3414 soundEvent, float volume, float pitch) {
    }
}
