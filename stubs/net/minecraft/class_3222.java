/*
 * Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the server,
 * joined through its network handler; opening a screen hands a new sync id to the client.
 */
package net.minecraft;

import net.minecraft.server.MinecraftServer;

import java.util.OptionalInt;

public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    private final MinecraftServer server;
    private int nextSyncId;

    public class_3222(MinecraftServer server, class_3218 world) {
        super(world);
        this.server = server;
    }

    private final class_2985 advancementTracker = new class_2985();

    public class_2985 method_14236() {
        return advancementTracker;
    }

    public MinecraftServer method_5682() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) {
            return OptionalInt.empty();
        }
        if (field_7512 != field_7498) {
            method_7346();
        }
        nextSyncId = nextSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(nextSyncId, method_31548(), this);
        if (handler == null) {
            return OptionalInt.empty();
        }
        // Unlike the game, the new handler gets no screen handler listener and no initial content
        // sync; only openScreen is called.
        field_7512 = handler;
        if (field_13987 != null) {
            field_13987.openScreen(handler, factory);
        }
        return OptionalInt.of(nextSyncId);
    }
}
