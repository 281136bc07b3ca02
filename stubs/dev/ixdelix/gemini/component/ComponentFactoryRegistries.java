/*
 * Replacement for the Gemini library's factory registries: binds a component key to a factory for
 * entities of a class, with the strategy that says what a respawned player keeps.
 */
package dev.ixdelix.gemini.component;

import net.minecraft.class_1297;

import java.util.function.Function;

public final class ComponentFactoryRegistries {
    private ComponentFactoryRegistries() {
    }

    public static final class Entity {
        public <E extends class_1297, C> Registration<E, C> beginRegistration(Class<E> type, ComponentKey<C> key) {
            return new Registration<>(type, key);
        }
    }

    public static final class Registration<E extends class_1297, C> {
        private final Class<E> type;
        private final ComponentKey<C> key;
        private RespawnCopyStrategy strategy = RespawnCopyStrategy.NEVER_COPY;

        private Registration(Class<E> type, ComponentKey<C> key) {
            this.type = type;
            this.key = key;
        }

        public Registration<E, C> respawnStrategy(RespawnCopyStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public void end(Function<E, C> factory) {
            GeminiComponents.register(type, key, factory, strategy);
        }
    }
}
