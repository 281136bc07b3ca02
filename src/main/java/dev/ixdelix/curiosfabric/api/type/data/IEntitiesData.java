package dev.ixdelix.curiosfabric.api.type.data;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.resource.conditions.v1.ResourceCondition;
import net.minecraft.class_1299;
import net.minecraft.class_7225;

/**
 * Interface for Slot Entities Data Helper.
 * You should use this interface to build your slot entities data.
 * After that, use {@link #serialize(class_7225.class_7874)} to serialize it.
 */
@SuppressWarnings("unused")
public interface IEntitiesData {
    /**
     * If true, replace the original data of specific slot(s).
     * Otherwise, append to the original data of specific slot(s).
     *
     * @param replace decide to replace or not.
     */
    IEntitiesData replace(boolean replace);

    /**
     * Add player entities.
     *
     * @return IEntitiesData
     */
    IEntitiesData addPlayer();

    /**
     * Add entities.
     *
     * @param entities the entity types.
     * @return IEntitiesData
     */
    IEntitiesData addEntities(class_1299<?>... entities);

    /**
     * Add slot(s) to add entities.
     *
     * @param slots the slot identifiers.
     * @return IEntitiesData
     */
    IEntitiesData addSlots(String... slots);

    /**
     * Add ResourceCondition.
     *
     * @param conditions the ResourceCondition
     */
    IEntitiesData addCondition(ResourceCondition conditions);

    /**
     * Serialize data. Serialize it before use.
     *
     * @return JsonObject
     */
    JsonObject serialize(class_7225.class_7874 registryLookup);
}
