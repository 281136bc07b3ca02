/*
 * Stand-in for Minecraft's World (intermediary class_1937): the client's or a server's world, the
 * entities in it and its game rules.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    private final boolean client;
    private final List<class_1297> entities = new ArrayList<>();
    private final class_1928 gameRules = new class_1928();

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public class_1928 method_8450() {
        return gameRules;
    }

    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.add(entity);
        return true;
    }

    public class_1297 method_8469(int id) {
        return entities.stream().filter(entity -> entity.method_5628() == id).findFirst().orElse(null);
    }

    /** Host side: the entities in this world. */
    public List<class_1297> entities() {
        return entities;
    }

    /** Host side: ticks every entity still in the world. */
    public void tickEntities() {
        List.copyOf(entities).forEach(class_1297::method_5773);
        entities.removeIf(entity -> !entity.method_5805() && !(entity instanceof class_1657));
    }
}
