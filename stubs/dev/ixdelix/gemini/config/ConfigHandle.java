/*
 * Replacement for the Gemini library's config handle: one live schema instance bound to
 * <configDir>/<namespace>/<name>.json (plain JSON, each comment under "_comment_<entry>"). reload
 * reads the file into the instance (missing keys take their defaults, @Range values are clamped)
 * and writes it back normalised, or writes the defaults when there is no file; a malformed file is
 * logged and leaves the values as they were. toJson/applyJson carry the server's values to a client.
 */
package dev.ixdelix.gemini.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class ConfigHandle<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger("gemini-config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final class_2960 id;
    private final boolean synced;
    private final Class<T> schema;
    private final List<Field> fields = new ArrayList<>();
    private final T value;

    ConfigHandle(class_2960 id, boolean synced, Class<T> schema) {
        this.id = id;
        this.synced = synced;
        this.schema = schema;
        for (Field field : schema.getFields()) {
            if (field.isAnnotationPresent(ConfigEntry.class) && (field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
                fields.add(field);
            }
        }
        this.value = defaults();
    }

    public T value() {
        return value;
    }

    public class_2960 id() {
        return id;
    }

    /** True when the server's values are sent to clients. */
    public boolean synced() {
        return synced;
    }

    /** The file, under the loader's config folder as it is now. */
    public Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve(id.method_12836()).resolve(id.method_12832() + ".json");
    }

    /** Re-reads the file (host side); writes it back with defaults, comments and clamped values. */
    public synchronized void reload() {
        Path path = path();
        try {
            if (Files.exists(path) && !apply(Files.readString(path), path.toString())) {
                return;
            }
            if (!Files.exists(path)) {
                copy(defaults());
            }
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(toTree(true)));
        } catch (IOException e) {
            LOGGER.warn("Could not read or write config {}: {}", path, e.toString());
        }
    }

    /** The current values, without comments, as sent to a client. */
    public synchronized String toJson() {
        return GSON.toJson(toTree(false));
    }

    /** Takes the values another side sent (toJson); nothing is written to this side's file. */
    public synchronized void applyJson(String json) {
        apply(json, "values received for " + id);
    }

    private boolean apply(String text, String source) {
        JsonObject json;
        try {
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            LOGGER.warn("Malformed config {}, keeping the current values: {}", source, e.toString());
            return false;
        }
        T read = defaults();
        for (Field field : fields) {
            String key = field.getAnnotation(ConfigEntry.class).value();
            if (!json.has(key)) {
                continue;
            }
            try {
                Object parsed = GSON.fromJson(json.get(key), field.getGenericType());
                if (parsed == null) {
                    throw new IllegalArgumentException("unknown value " + json.get(key));
                }
                Range range = field.getAnnotation(Range.class);
                if (range != null && parsed instanceof Number number) {
                    double clamped = Math.max(range.min(), Math.min(range.max(), number.doubleValue()));
                    parsed = parsed instanceof Integer ? (Object) (int) clamped : (Object) clamped;
                }
                field.set(read, parsed);
            } catch (RuntimeException | IllegalAccessException e) {
                LOGGER.warn("Config {}: bad value for {}, keeping its default: {}", source, key, e.toString());
            }
        }
        copy(read);
        return true;
    }

    private JsonObject toTree(boolean comments) {
        JsonObject json = new JsonObject();
        for (Field field : fields) {
            ConfigEntry entry = field.getAnnotation(ConfigEntry.class);
            Range range = field.getAnnotation(Range.class);
            String comment = (entry.comment() + (range == null ? "" : " Range: " + number(range.min()) + " to " + number(range.max()) + ".")).trim();
            if (comments && !comment.isEmpty()) {
                json.addProperty("_comment_" + entry.value(), comment);
            }
            try {
                JsonElement element = GSON.toJsonTree(field.get(value), field.getGenericType());
                json.add(entry.value(), element);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private T defaults() {
        try {
            return schema.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Config schema " + schema.getName() + " needs a public no-argument constructor", e);
        }
    }

    private void copy(T from) {
        try {
            for (Field field : fields) {
                field.set(value, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
