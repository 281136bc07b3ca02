/*
 * Stand-in for REI's client plug-in interface: a plug-in may register exclusion zones.
 */
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;

public interface REIClientPlugin {
    default void registerExclusionZones(ExclusionZones zones) {
    }
}
