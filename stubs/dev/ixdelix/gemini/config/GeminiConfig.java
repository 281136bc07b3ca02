/*
 * Replacement for the Gemini library's config registry: register binds a schema class to its file
 * under the loader's config folder (read, or written with its defaults, at once); all lists the
 * handles in registration order.
 */
package dev.ixdelix.gemini.config;

import net.minecraft.class_2960;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GeminiConfig {
    private static final Map<class_2960, ConfigHandle<?>> HANDLES = new LinkedHashMap<>();

    private GeminiConfig() {
    }

    /** Nothing to prepare: each handle loads its file when registered. Safe to call again. */
    public static void init() {
    }

    public static synchronized <T> ConfigHandle<T> register(String namespace, String name, boolean synced, Class<T> schema) {
        class_2960 id = class_2960.method_60655(namespace, name);
        if (HANDLES.containsKey(id)) {
            throw new IllegalStateException("Config " + id + " is already registered");
        }
        ConfigHandle<T> handle = new ConfigHandle<>(id, synced, schema);
        handle.reload();
        HANDLES.put(id, handle);
        return handle;
    }

    public static synchronized Collection<ConfigHandle<?>> all() {
        return Collections.unmodifiableCollection(HANDLES.values());
    }
}
