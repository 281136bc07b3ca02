/*
 * Stand-in for ModMenu itself (not its API): when ModMenu is loaded, start() creates the
 * entrypoints named under the modmenu key and keeps them by the id of the mod that names them;
 * configScreen asks that mod's factory for its config screen over a parent (null: none).
 */
package com.terraformersmc.modmenu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_437;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModMenuConfigScreens {
    private static final Map<String, ModMenuApi> APIS = new HashMap<>();

    private ModMenuConfigScreens() {
    }

    public static void start() {
        FabricLoader loader = FabricLoader.getInstance();
        if (!loader.isModLoaded("modmenu")) {
            return;
        }
        List<ModMenuApi> apis = loader.getEntrypoints("modmenu", ModMenuApi.class);
        for (JsonObject json : loader.modJsons()) {
            JsonObject entrypoints = json.getAsJsonObject("entrypoints");
            for (JsonElement name : entrypoints != null && entrypoints.has("modmenu") ? entrypoints.getAsJsonArray("modmenu") : List.<JsonElement>of()) {
                apis.stream().filter(api -> api.getClass().getName().equals(name.getAsString()))
                        .forEach(api -> APIS.put(json.get("id").getAsString(), api));
            }
        }
    }

    public static class_437 configScreen(String modId, class_437 parent) {
        ModMenuApi api = APIS.get(modId);
        return api == null ? null : api.getModConfigScreenFactory().create(parent);
    }
}
