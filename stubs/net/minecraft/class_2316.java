/*
 * Stand-in for Minecraft's ArgumentTypes (intermediary class_2316): registers an argument type's
 * serializer. The class-to-serializer map of the command tree sync is not modelled.
 */
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;

public final class class_2316 {
    private class_2316() {
    }

    public static <A extends ArgumentType<?>, T> class_2314<A, T> method_10017(class_2378<class_2314<?, ?>> registry, String id,
            Class<? extends A> type, class_2314<A, T> serializer) {
        return class_2378.method_10230(registry, class_2960.method_60654(id), serializer);
    }
}
