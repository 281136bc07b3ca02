/*
 * Hooks an integrating mod implements to create or modify slot types and to register extensions.
 * Every method defaults to doing nothing, so implementers override only what they need.
 */
package dev.ixdelix.curiosfabric.api;

import dev.ixdelix.curiosfabric.api.extensions.RegisterCuriosExtensionsEvent;

import java.util.function.Consumer;

public interface CuriosEntrypoint {

    default void createSlots(Consumer<SlotTypeMessage> registrar) {
    }

    default void modifySlots(Consumer<SlotTypeMessage> registrar) {
    }

    default void registerExtensions(RegisterCuriosExtensionsEvent event) {
    }

}
