/*
 * Stand-in for Minecraft's VertexConsumerProvider (intermediary class_4597): a type only; nothing is drawn.
 */
package net.minecraft;

public interface class_4597 {
}
