/*
 * Stand-in for Minecraft's PacketCodecs (intermediary class_9135): codecs of plain values.
 */
package net.minecraft;

public final class class_9135 {
    public static final class_9139<class_9129, Integer> field_48550 = class_9139.method_56438(class_9129::writeVarInt, class_9129::readVarInt);
    public static final class_9139<class_9129, Integer> field_49675 = class_9139.method_56438(class_9129::writeInt, class_9129::readInt);
    public static final class_9139<class_9129, Boolean> field_48547 = class_9139.method_56438(class_9129::writeBoolean, class_9129::readBoolean);
    public static final class_9139<class_9129, String> field_48554 = class_9139.method_56438(class_9129::writeString, class_9129::readString);
    /**
     * Uses the buffer's own NBT layout and, unlike the game's codec, has no size limit.
     */
    public static final class_9139<class_9129, class_2487> field_48556 = class_9139.method_56438(class_9129::writeNbt, class_9129::readNbt);
    public static final class_9139<class_9129, Double> field_48552 = class_9139.method_56438(class_9129::writeDouble, class_9129::readDouble);

    private class_9135() {
    }
}
