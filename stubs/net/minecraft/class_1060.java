/*
 * Stand-in for Minecraft's TextureManager (intermediary class_1060): a texture is found when its
 * file is on the classpath under assets/<namespace>/<path>, else it is the missing texture.
 */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new ConcurrentHashMap<>();

    /** getTexture */
    public class_1044 method_4619(class_2960 id) {
        return textures.computeIfAbsent(id, key -> exists(key) ? new class_1044(key) : class_1047.method_4540());
    }

    /** Host side: whether the asset file is on the classpath. */
    static boolean exists(class_2960 id) {
        return class_1060.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832()) != null;
    }
}
