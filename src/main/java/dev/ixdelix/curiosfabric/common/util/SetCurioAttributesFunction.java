/*
 * The loot function curiosfabric:set_curio_attributes: writes the curio attribute modifiers of its
 * JSON ("modifiers", a list in the form of CurioAttributeModifiers) onto the generated stack,
 * replacing those it had.
 */
package dev.ixdelix.curiosfabric.common.util;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import dev.ixdelix.curiosfabric.api.CurioAttributeModifiers;
import dev.ixdelix.curiosfabric.common.CuriosFabricRegistry;
import net.minecraft.class_120;
import net.minecraft.class_1799;
import net.minecraft.class_47;
import net.minecraft.class_5339;

/**
 * Instances are built only by CODEC's decoder, which reads the "modifiers" value through
 * CurioAttributeModifiers.CODEC, and the encoder writes it back under the same key. At loot time
 * method_522 sets that value as the CURIO_ATTRIBUTE_MODIFIERS component. The function's type is
 * read from CuriosFabricRegistry.CURIO_ATTRIBUTES on each call, so registration must have filled
 * it first.
 */
public final class SetCurioAttributesFunction extends class_120 {
    public static final MapCodec<SetCurioAttributesFunction> CODEC = MapCodec.of(function -> {
        JsonObject json = new JsonObject();
        json.add("modifiers", CurioAttributeModifiers.CODEC.encode(function.modifiers));
        return json;
    }, json -> new SetCurioAttributesFunction(CurioAttributeModifiers.CODEC.decode(json.get("modifiers"))));

    private final CurioAttributeModifiers modifiers;

    private SetCurioAttributesFunction(CurioAttributeModifiers modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public class_5339<SetCurioAttributesFunction> method_29321() {
        return CuriosFabricRegistry.CURIO_ATTRIBUTES.get();
    }

    @Override
    protected class_1799 method_522(class_1799 stack, class_47 context) {
        // When method_7960 is true the stack is returned untouched; otherwise the same modifiers
        // instance is set on every stack this function handles.
        if (!stack.method_7960()) {
            stack.method_57379(CuriosFabricRegistry.CURIO_ATTRIBUTE_MODIFIERS, modifiers);
        }
        return stack;
    }
}
