/*
 * Attaches a fresh CurioInventory to every living entity under CurioInventory.KEY. The always-copy
 * respawn strategy carries that inventory over to the new entity whenever a player respawns.
 */
package dev.ixdelix.curiosfabric.common.capability;

import dev.ixdelix.gemini.component.ComponentFactoryRegistries;
import dev.ixdelix.gemini.component.ComponentInitializers;
import dev.ixdelix.gemini.component.RespawnCopyStrategy;

import net.minecraft.class_1309;

public final class CuriosFabricEntityComponents implements ComponentInitializers.Entity {
    @Override
    public void registerEntityComponentFactories(ComponentFactoryRegistries.Entity registry) {
        registry.beginRegistration(class_1309.class, CurioInventory.KEY)
                .respawnStrategy(RespawnCopyStrategy.ALWAYS_COPY)
                .end(entity -> new CurioInventory());
    }
}
