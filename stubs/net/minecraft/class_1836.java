/*
 * Stand-in for Minecraft's TooltipType (intermediary class_1836).
 */
package net.minecraft;

public interface class_1836 {
    boolean method_8035();

    /** Stand-in for TooltipType.Default. */
    record class_1837(boolean method_8035) implements class_1836 {
        public static final class_1837 field_41070 = new class_1837(false);
        public static final class_1837 field_41071 = new class_1837(true);
    }
}
