/*
 * Stand-in for Fabric API's IdentifiableResourceReloadListener: a reload listener with an id and
 * the ids of the listeners it must run after.
 */
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_2960;

import java.util.Collection;
import java.util.List;

public interface IdentifiableResourceReloadListener {
    class_2960 getFabricId();

    default Collection<class_2960> getFabricDependencies() {
        return List.of();
    }
}
