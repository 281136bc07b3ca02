/*
 * Replacement for the Gemini library's component entrypoints: a mod's fabric.mod.json names its
 * entity initializer under the "gemini:entity_components" key.
 */
package dev.ixdelix.gemini.component;

public final class ComponentInitializers {
    private ComponentInitializers() {
    }

    public interface Entity {
        void registerEntityComponentFactories(ComponentFactoryRegistries.Entity registry);
    }
}
