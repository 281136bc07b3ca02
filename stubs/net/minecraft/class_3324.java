/*
 * Stand-in for Minecraft's PlayerManager (intermediary class_3324): the joined players, and their
 * respawn as a new entity that the copy-from event fills from the old one.
 */
package net.minecraft;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14556(class_3222 player, boolean alive) {
        class_3222 respawned = new class_3222(server, player.method_51469());
        respawned.method_5838(player.method_5628());
        if (alive || player.method_37908().method_8450().method_8355(class_1928.field_19389)) {
            // Unlike the game's copyFrom, only these 37 inventory slots and the entity id carry
            // over; no other player state is copied.
            for (int slot = 0; slot < 37; slot++) {
                respawned.method_31548().method_5447(slot, player.method_31548().method_5438(slot));
            }
        }
        player.method_31472();
        player.method_37908().entities().remove(player);
        players.set(players.indexOf(player), respawned);
        player.method_37908().method_8649(respawned);
        if (player.field_13987 != null) {
            player.field_13987.rebind(respawned);
        }
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(player, respawned, alive);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, respawned, alive);
        return respawned;
    }
}
