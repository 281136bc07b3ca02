/*
 * Replacement for the Gemini library's integration runner. With no classpath scan here, the
 * classes marked @GeminiIntegration are those the mods name under the "gemini:integrations"
 * entrypoint key. apply(type) creates each one of that type whose mod is loaded and calls its
 * apply() (CLIENT: applyClient()) when it has one. The launcher runs COMMON after the main
 * entrypoints and CLIENT after the client ones, both before the server starts.
 */
package dev.ixdelix.gemini.integration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.loader.api.FabricLoader;

import java.lang.reflect.Method;

public final class GeminiIntegrations {
    public static final String ENTRYPOINT = "gemini:integrations";

    private GeminiIntegrations() {
    }

    public static void apply(GeminiIntegrationType type) {
        FabricLoader loader = FabricLoader.getInstance();
        for (JsonObject json : loader.modJsons()) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(ENTRYPOINT)) {
                continue;
            }
            for (JsonElement name : entrypoints.getAsJsonArray(ENTRYPOINT)) {
                try {
                    Class<?> integration = Class.forName(name.getAsString(), false, Thread.currentThread().getContextClassLoader());
                    GeminiIntegration marker = integration.getAnnotation(GeminiIntegration.class);
                    if (marker == null) {
                        throw new IllegalStateException(integration + " is not marked @GeminiIntegration");
                    }
                    if (marker.type() != type || !loader.isModLoaded(marker.value())) {
                        continue;
                    }
                    Object instance = integration.getConstructor().newInstance();
                    for (Method method : integration.getMethods()) {
                        if (method.getName().equals(type == GeminiIntegrationType.CLIENT ? "applyClient" : "apply") && method.getParameterCount() == 0) {
                            method.invoke(instance);
                        }
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not apply the integration " + name.getAsString(), e);
                }
            }
        }
    }
}
