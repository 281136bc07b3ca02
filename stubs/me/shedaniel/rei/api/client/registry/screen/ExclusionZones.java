/*
 * Stand-in for REI's exclusion zone registry: binds to a screen class a provider of the zones REI
 * keeps clear of on that screen.
 */
package me.shedaniel.rei.api.client.registry.screen;

import me.shedaniel.math.Rectangle;

import java.util.Collection;
import java.util.function.Function;

public interface ExclusionZones {
    <T> void register(Class<? extends T> screenClass, Function<T, Collection<Rectangle>> provider);
}
