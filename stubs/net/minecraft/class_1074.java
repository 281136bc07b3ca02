/*
 * Stand-in for Minecraft's I18n (intermediary class_1074): looks keys up in the mod's en_us.json.
 */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class class_1074 {
    private static Map<String, String> language;

    private class_1074() {
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> loaded = new HashMap<>();
            try {
                for (String namespace : new String[]{"curiosfabric", "trinkets", "accessories", "curios", "minecraft"}) {
                    try (InputStream in = class_1074.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                        if (in != null) {
                            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                            json.entrySet().forEach(entry -> loaded.putIfAbsent(entry.getKey(), entry.getValue().getAsString()));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            language = Collections.unmodifiableMap(loaded);
        }
        return language;
    }

    public static String method_4662(String key, Object... args) {
        String pattern = language().get(key);
        // A missing key gives the key plus any arguments in brackets, and a bad format gives the
        // bare pattern. The game's I18n formats the key itself and prefixes format errors with
        // "Format error: ".
        if (pattern == null) {
            return args.length == 0 ? key : key + java.util.Arrays.toString(args);
        }
        try {
            return String.format(pattern, args);
        } catch (Exception e) {
            return pattern;
        }
    }

    public static boolean method_4663(String key) {
        return language().containsKey(key);
    }
}
