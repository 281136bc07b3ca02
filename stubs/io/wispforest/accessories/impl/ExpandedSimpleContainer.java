/*
 * Stand-in for Accessories' ExpandedSimpleContainer: a named SimpleInventory of one container that
 * also remembers each slot's previous stack and iterates as (index, stack) pairs.
 */
package io.wispforest.accessories.impl;

import com.mojang.datafixers.util.Pair;

import java.util.Iterator;
import java.util.stream.IntStream;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

public class ExpandedSimpleContainer extends class_1277 implements Iterable<Pair<Integer, class_1799>> {
    private final String name;
    private final class_2371<class_1799> previousItems;
    private final boolean newlyConstructed;

    /**
     * This stub ignores the container argument, unlike Accessories, which keeps it.
     */
    public ExpandedSimpleContainer(AccessoriesContainerImpl container, int size, String name, boolean newlyConstructed) {
        super(size);
        this.name = name;
        this.previousItems = class_2371.method_10213(size, class_1799.field_8037);
        this.newlyConstructed = newlyConstructed;
    }

    public class_1799 getPreviousItem(int slot) {
        return validIndex(slot) ? previousItems.get(slot) : class_1799.field_8037;
    }

    public void setPreviousItem(int slot, class_1799 stack) {
        if (validIndex(slot)) {
            previousItems.set(slot, stack);
        }
    }

    public boolean validIndex(int slot) {
        return slot >= 0 && slot < method_5439();
    }

    public boolean wasNewlyConstructed() {
        return newlyConstructed;
    }

    public String name() {
        return name;
    }

    @Override
    public Iterator<Pair<Integer, class_1799>> iterator() {
        return IntStream.range(0, method_5439()).mapToObj(slot -> Pair.of(slot, method_5438(slot))).iterator();
    }
}
