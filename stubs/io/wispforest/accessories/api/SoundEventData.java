/*
 * Stand-in for Accessories' SoundEventData: the sound played when an accessory is equipped.
 */
package io.wispforest.accessories.api;

import net.minecraft.class_3414;
import net.minecraft.class_6880;

public record SoundEventData(class_6880<class_3414> event, float volume, float pitch) {
}
