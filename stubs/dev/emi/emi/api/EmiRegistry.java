/*
 * Stand-in for EMI's registry: binds to a screen class an area provider, which hands EMI the
 * bounds it keeps clear of on that screen.
 */
package dev.emi.emi.api;

import dev.emi.emi.api.widget.Bounds;
import net.minecraft.class_437;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public interface EmiRegistry {
    <T extends class_437> void addExclusionArea(Class<T> screenClass, BiConsumer<T, Consumer<Bounds>> area);
}
