/*
 * Stand-in for Minecraft's ConstantArgumentSerializer (intermediary class_2319): the serializer of
 * an argument type without properties, which makes the type from a factory.
 */
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.function.Supplier;

public final class class_2319<A extends ArgumentType<?>> implements class_2314<A, Supplier<A>> {
    private final Supplier<A> factory;

    private class_2319(Supplier<A> factory) {
        this.factory = factory;
    }

    public static <A extends ArgumentType<?>> class_2319<A> method_41999(Supplier<A> factory) {
        return new class_2319<>(factory);
    }
}
