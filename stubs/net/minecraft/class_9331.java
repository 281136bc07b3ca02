/*
 * Stand-in for Minecraft's ComponentType (intermediary class_9331): a typed key of a stack's data
 * components, with its codecs.
 */
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9331<T> {
    private final Codec<T> codec;
    private final class_9139<? super class_9129, T> packetCodec;

    private class_9331(Codec<T> codec, class_9139<? super class_9129, T> packetCodec) {
        this.codec = codec;
        this.packetCodec = packetCodec;
    }

    public static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    public Codec<T> method_57875() {
        return codec;
    }

    public class_9139<? super class_9129, T> method_57876() {
        return packetCodec;
    }

    /** Stand-in for ComponentType.Builder. */
    public static final class class_9332<T> {
        private Codec<T> codec;
        private class_9139<? super class_9129, T> packetCodec;

        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            this.packetCodec = packetCodec;
            return this;
        }

        /**
         * cache has no effect here; the game wraps the codec to reuse encoded values.
         */
        public class_9332<T> method_59871() {
            return this;
        }

        public class_9331<T> method_57880() {
            // The game throws on a missing packet codec; here it stays null.
            return new class_9331<>(codec, packetCodec);
        }
    }
}
