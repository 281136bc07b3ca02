/*
 * The advancement trigger curiosfabric:equip_curio, fired when a curio is equipped. Its conditions
 * (JSON {"item": item id, "slot": slot id}, both optional) match when the equipped stack is of
 * that item and the slot of that id.
 */
package dev.ixdelix.curiosfabric.common.util;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4558;
import net.minecraft.class_7923;

import java.util.Optional;

public final class EquipCurioTrigger extends class_4558<EquipCurioTrigger.Conditions> {
    public static final EquipCurioTrigger INSTANCE = new EquipCurioTrigger();

    private EquipCurioTrigger() {
    }

    @Override
    public Codec<Conditions> method_54937() {
        return Conditions.CODEC;
    }

    /** Grants the player's listening criteria whose conditions match this stack in this slot. */
    public void trigger(class_3222 player, class_1799 stack, String slotId) {
        method_22510(player, conditions -> conditions.matches(stack, slotId));
    }

    public record Conditions(Optional<class_2960> item, Optional<String> slot) {
        public static final Codec<Conditions> CODEC = Codec.of(conditions -> {
            JsonObject json = new JsonObject();
            conditions.item.ifPresent(id -> json.addProperty("item", id.toString()));
            conditions.slot.ifPresent(id -> json.addProperty("slot", id));
            return json;
        }, json -> {
            JsonObject object = json.getAsJsonObject();
            return new Conditions(Optional.ofNullable(object.get("item")).map(id -> class_2960.method_60654(id.getAsString())),
                    Optional.ofNullable(object.get("slot")).map(id -> id.getAsString()));
        });

        boolean matches(class_1799 stack, String slotId) {
            return item.map(id -> !stack.method_7960() && id.equals(class_7923.field_41178.method_10221(stack.method_7909()))).orElse(true)
                    && slot.map(slotId::equals).orElse(true);
        }
    }
}
