/*
 * Stand-in for Minecraft's ServerWorld (intermediary class_3218).
 */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.List;

/**
 * Unmodifiable snapshot here; the game returns its live list.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public List<class_3222> method_18456() {
        return entities().stream().filter(class_3222.class::isInstance).map(class_3222.class::cast).toList();
    }
}
