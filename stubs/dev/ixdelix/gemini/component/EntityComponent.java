/*
 * Replacement for the Gemini library's entity component contract: a component is saved with its
 * entity, and ticked with it when it asks to be.
 */
package dev.ixdelix.gemini.component;

import net.minecraft.class_1297;
import net.minecraft.class_2487;

public interface EntityComponent {
    void readFromNbt(class_2487 tag);

    void writeToNbt(class_2487 tag);

    default void tick(class_1297 owner) {
    }

    /** Fills this component of a respawned player from the old entity's; by default a full copy. */
    default void copyForRespawn(EntityComponent original, boolean lossless, boolean keepInventory, boolean sameCharacter) {
        class_2487 data = new class_2487();
        original.writeToNbt(data);
        readFromNbt(data);
    }
}
