/*
 * The curios inventory of one entity: its slot groups by slot id, the equipped stacks as one item
 * handler, lookups over what it wears, and the modifiers that change slot sizes.
 */
package dev.ixdelix.curiosfabric.api.type.capability;

import com.google.common.collect.Multimap;
import dev.ixdelix.curiosfabric.api.SlotResult;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IItemHandler;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);

    IItemHandler getEquippedCurios();

    void reset();

    class_1309 getWearer();

    Multimap<String, class_1322> getModifiers();

    void addTransientSlotModifiers(Multimap<String, class_1322> modifiers);

    void addPermanentSlotModifiers(Multimap<String, class_1322> modifiers);

    void removeSlotModifiers(Multimap<String, class_1322> modifiers);

    void clearSlotModifiers();

    void clearCachedSlotModifiers();

    boolean isEquipped(class_1792 item);

    boolean isEquipped(Predicate<class_1799> filter);

    List<SlotResult> findCurios(Predicate<class_1799> filter);

    List<SlotResult> findCurios(class_1792 item);

    List<SlotResult> findCurios(String... identifiers);
}
