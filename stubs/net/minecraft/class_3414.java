/*
 * Stand-in for Minecraft's SoundEvent (intermediary class_3414).
 */
package net.minecraft;

public record class_3414(class_2960 id) {
    public static final class_3414 field_14883 = new class_3414(class_2960.method_60655("minecraft", "item.armor.equip_generic"));

    public class_2960 method_14833() {
        return id;
    }
}
