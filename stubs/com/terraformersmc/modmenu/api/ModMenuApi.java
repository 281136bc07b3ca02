/*
 * Stand-in for ModMenu's entrypoint interface: a mod may give the factory of its config screen.
 */
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
