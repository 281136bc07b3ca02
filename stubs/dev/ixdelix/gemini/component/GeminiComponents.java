/*
 * Replacement for the Gemini library's component runtime: runs the mods' entity initializers,
 * attaches components to entities on first use, ticks them with their entity, saves and loads
 * them with it, and copies them to a respawned player by their strategy.
 */
package dev.ixdelix.gemini.component;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1928;
import net.minecraft.class_1297;
import net.minecraft.class_2487;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

public final class GeminiComponents {
    public static final String ENTRYPOINT = "gemini:entity_components";

    private record Factory(Class<?> type, ComponentKey<?> key, Function<class_1297, ?> create, RespawnCopyStrategy strategy) {
    }

    private static final List<Factory> FACTORIES = new ArrayList<>();
    private static final Map<class_1297, Map<ComponentKey<?>, Object>> ATTACHED = new WeakHashMap<>();
    private static boolean initialized;

    private GeminiComponents() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        ComponentFactoryRegistries.Entity registry = new ComponentFactoryRegistries.Entity();
        FabricLoader.getInstance().getEntrypoints(ENTRYPOINT, ComponentInitializers.Entity.class)
                .forEach(initializer -> initializer.registerEntityComponentFactories(registry));
        class_1297.TICK_LISTENERS.add(GeminiComponents::tick);
        ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> copyForRespawn(oldPlayer, newPlayer, alive));
    }

    @SuppressWarnings("unchecked")
    static synchronized <E extends class_1297, C> void register(Class<E> type, ComponentKey<C> key, Function<E, C> factory, RespawnCopyStrategy strategy) {
        FACTORIES.add(new Factory(type, key, entity -> factory.apply((E) entity), strategy));
    }

    private static synchronized Map<ComponentKey<?>, Object> components(class_1297 entity) {
        return ATTACHED.computeIfAbsent(entity, owner -> {
            Map<ComponentKey<?>, Object> created = new LinkedHashMap<>();
            for (Factory factory : FACTORIES) {
                if (factory.type().isInstance(owner) && !created.containsKey(factory.key())) {
                    created.put(factory.key(), factory.create().apply(owner));
                }
            }
            return created;
        });
    }

    static <C> C get(class_1297 entity, ComponentKey<C> key) {
        return key.type().cast(components(entity).get(key));
    }

    private static void tick(class_1297 entity) {
        for (Object component : List.copyOf(components(entity).values())) {
            if (component instanceof EntityComponent ticking) {
                ticking.tick(entity);
            }
        }
    }

    /** Saves the entity's components, each under its key's id. */
    public static class_2487 write(class_1297 entity) {
        class_2487 tag = new class_2487();
        components(entity).forEach((key, component) -> {
            if (component instanceof EntityComponent saved) {
                class_2487 data = new class_2487();
                saved.writeToNbt(data);
                tag.method_10566(key.id().toString(), data);
            }
        });
        return tag;
    }

    public static void read(class_1297 entity, class_2487 tag) {
        components(entity).forEach((key, component) -> {
            if (component instanceof EntityComponent saved && tag.method_10545(key.id().toString())) {
                saved.readFromNbt(tag.method_10562(key.id().toString()));
            }
        });
    }

    /** A respawned player's new entity gets the components whose strategy copies them; lossless when it did not die. */
    public static void copyForRespawn(class_1297 from, class_1297 to, boolean lossless) {
        for (Factory factory : FACTORIES) {
            if (factory.strategy() != RespawnCopyStrategy.ALWAYS_COPY || !factory.type().isInstance(to)) {
                continue;
            }
            if (components(from).get(factory.key()) instanceof EntityComponent old
                    && components(to).get(factory.key()) instanceof EntityComponent fresh) {
                fresh.copyForRespawn(old, lossless, from.method_37908().method_8450().method_8355(class_1928.field_19389), true);
            }
        }
    }
}
