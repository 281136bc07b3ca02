/*
 * Stand-in for DataFixerUpper's MapCodec, reduced to what this build needs: a value to the fields
 * of a JSON object and back.
 */
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Function;

public interface MapCodec<T> {
    JsonObject encode(T value);

    T decode(JsonObject json);

    static <T> MapCodec<T> of(Function<T, JsonObject> encoder, Function<JsonObject, T> decoder) {
        return new MapCodec<>() {
            @Override
            public JsonObject encode(T value) {
                return encoder.apply(value);
            }

            @Override
            public T decode(JsonObject json) {
                return decoder.apply(json);
            }
        };
    }
}
