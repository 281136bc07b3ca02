/*
 * Replacement for the Gemini library's component key: names one kind of component and finds it on
 * an entity, creating it on first use from the factory registered for that entity's class.
 */
package dev.ixdelix.gemini.component;

import net.minecraft.class_1297;
import net.minecraft.class_2960;

import java.util.Optional;

public record ComponentKey<C>(class_2960 id, Class<C> type) {
    public static <C> ComponentKey<C> of(class_2960 id, Class<C> type) {
        return new ComponentKey<>(id, type);
    }

    public Optional<C> maybeGet(class_1297 provider) {
        return provider == null ? Optional.empty() : Optional.ofNullable(GeminiComponents.get(provider, this));
    }

    public C get(class_1297 provider) {
        return maybeGet(provider).orElseThrow(() -> new IllegalStateException(id + " is not attached to " + provider));
    }
}
