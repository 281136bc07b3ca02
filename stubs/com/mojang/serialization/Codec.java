/*
 * Stand-in for DataFixerUpper's Codec, reduced to what this build needs: a value to JSON and back.
 */
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.function.Function;

public interface Codec<T> {
    JsonElement encode(T value);

    T decode(JsonElement json);

    static <T> Codec<T> of(Function<T, JsonElement> encoder, Function<JsonElement, T> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(T value) {
                return encoder.apply(value);
            }

            @Override
            public T decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }
}
