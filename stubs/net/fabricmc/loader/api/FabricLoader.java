/*
 * Stand-in for Fabric Loader: knows the mods whose fabric.mod.json is on the classpath, counts a
 * foreign mod as loaded only when the run names it (system property fabric.loadedMods, comma
 * separated), creates entrypoints, and gives the config and game folders (fabric.configDir,
 * fabric.gameDir; by default under target/run). The physical side is fabric.side (client).
 */
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.EnvType;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /**
     * fabric-api and gemini count as loaded here even without a fabric.mod.json, which Fabric
     * Loader would need.
     */
    private static final Set<String> HOST_MODS = Set.of("minecraft", "java", "fabricloader", "fabric-api", "gemini");

    private final List<JsonObject> modJsons = new ArrayList<>();
    private final Map<String, Object> entrypointInstances = new ConcurrentHashMap<>();

    private FabricLoader() {
        try {
            Enumeration<URL> found = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
            for (URL url : Collections.list(found)) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    modJsons.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read fabric.mod.json", e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvironmentType() {
        return "server".equalsIgnoreCase(System.getProperty("fabric.side")) ? EnvType.SERVER : EnvType.CLIENT;
    }

    public boolean isModLoaded(String id) {
        // Only each file's "id" is matched; unlike Fabric Loader, ids listed under "provides"
        // don't count.
        if (HOST_MODS.contains(id) || modJsons.stream().anyMatch(json -> id.equals(json.get("id").getAsString()))) {
            return true;
        }
        return foreignMods().contains(id);
    }

    private static Set<String> foreignMods() {
        Set<String> mods = new LinkedHashSet<>();
        for (String id : System.getProperty("fabric.loadedMods", "").split(",")) {
            if (!id.isBlank()) {
                mods.add(id.trim());
            }
        }
        return mods;
    }

    /** Creates (once per class) every entrypoint of that key in every mod's fabric.mod.json. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (JsonObject json : modJsons) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement element : entrypoints.getAsJsonArray(key)) {
                // The whole value is taken as a class name; Fabric Loader's Class::member form and
                // language adapters aren't handled.
                String className = element.isJsonObject() ? element.getAsJsonObject().get("value").getAsString() : element.getAsString();
                Object instance = entrypointInstances.computeIfAbsent(key + "/" + className, ignored -> create(className));
                result.add(type.cast(instance));
            }
        }
        return result;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create entrypoint " + className, e);
        }
    }

    /** The fabric.mod.json documents on the classpath. */
    public List<JsonObject> modJsons() {
        return modJsons;
    }

    public Path getGameDir() {
        // Fabric Loader takes the game folder from launch arguments, with no target/run default.
        return Path.of(System.getProperty("fabric.gameDir", "target/run"));
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.configDir", getGameDir().resolve("config").toString()));
    }
}
