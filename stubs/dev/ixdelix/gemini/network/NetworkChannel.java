/*
 * Replacement for the Gemini library's network channel: payload classes bound to a codec and a
 * handler for each direction; sending encodes, and the receiving side decodes and handles.
 */
package dev.ixdelix.gemini.network;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class NetworkChannel {
    private record Binding<T>(class_9139<? super class_9129, T> codec, BiConsumer<T, class_3222> handler) {
        /** Writes the payload, then reads a fresh copy from the bytes, as the other side would. */
        @SuppressWarnings("unchecked")
        T transfer(Object payload) {
            class_9129 out = new class_9129();
            codec.encode(out, (T) payload);
            return codec.decode(new class_9129(out.toByteArray()));
        }
    }

    private final String name;
    private final Map<Class<?>, Binding<?>> serverbound = new ConcurrentHashMap<>();
    private final Map<Class<?>, Binding<?>> clientbound = new ConcurrentHashMap<>();

    NetworkChannel(String name) {
        this.name = name;
    }

    public <T> void registerServerbound(Class<T> type, class_9139<? super class_9129, T> codec, BiConsumer<T, class_3222> handler) {
        serverbound.put(type, new Binding<>(codec, handler));
    }

    public <T> void registerClientbound(Class<T> type, class_9139<? super class_9129, T> codec, Consumer<T> handler) {
        clientbound.put(type, new Binding<T>(codec, (payload, ignored) -> handler.accept(payload)));
    }

    public <T> void sendToServer(T payload) {
        var connection = class_310.method_1551().method_1562();
        Binding<?> binding = serverbound.get(payload.getClass());
        if (connection == null || binding == null) {
            throw new IllegalStateException("Channel " + name + " cannot send " + payload.getClass().getSimpleName() + " to the server");
        }
        class_3222 player = connection.serverEnd().field_14140;
        Object received = binding.transfer(payload);
        player.method_5682().method_18858(() -> handle(binding, received, player));
    }

    @SuppressWarnings("unchecked")
    private static <T> void handle(Binding<T> binding, Object payload, class_3222 player) {
        binding.handler().accept((T) payload, player);
    }

    /** Whether that player's client registered a handler for the payload class. */
    public boolean canSendTo(class_3222 player, Class<?> type) {
        return player.field_13987 != null && clientbound.containsKey(type);
    }

    public void sendTo(class_3222 player, Object payload) {
        sendBundle(player, List.of(payload));
    }

    /** Sends to every player in the entity's world (all of them track it here), the entity included. */
    public void sendToTrackingAndSelf(class_1297 entity, Object payload) {
        if (entity.method_37908() instanceof class_3218 world) {
            world.method_18456().forEach(player -> sendTo(player, payload));
        }
    }

    /** The payloads arrive together, in order. */
    public void sendBundle(class_3222 player, List<?> payloads) {
        if (player.field_13987 == null) {
            return;
        }
        List<Runnable> handled = payloads.stream().map(payload -> {
            Binding<?> binding = clientbound.get(payload.getClass());
            if (binding == null) {
                throw new IllegalStateException("Channel " + name + " has no client handler for " + payload.getClass().getSimpleName());
            }
            Object received = binding.transfer(payload);
            return (Runnable) () -> handle(binding, received, null);
        }).toList();
        class_310.method_1551().method_18858(() -> handled.forEach(Runnable::run));
    }
}
