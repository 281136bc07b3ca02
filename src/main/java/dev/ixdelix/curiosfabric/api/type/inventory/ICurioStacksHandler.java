/*
 * One slot group of one entity: its stacks and cosmetic stacks, the render and active flag of each
 * index, and the modifiers that change its size.
 */
package dev.ixdelix.curiosfabric.api.type.inventory;

import net.minecraft.class_1322;
import net.minecraft.class_2960;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();

    int getSlots();

    boolean isVisible();

    boolean canToggleRendering();

    List<Boolean> getRenders();

    List<Boolean> getActiveStates();

    void update();

    Map<class_2960, class_1322> getModifiers();

    Set<class_1322> getCachedModifiers();

    Collection<class_1322> getModifiersByOperation(class_1322.class_1323 operation);

    void addTransientModifier(class_1322 modifier);

    void addPermanentModifier(class_1322 modifier);

    void removeModifier(class_2960 id);

    void clearModifiers();

    void clearCachedModifiers();
}
