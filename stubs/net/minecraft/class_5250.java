/*
 * Stand-in for Minecraft's MutableText (intermediary class_5250). A translatable text reads as its
 * key with its arguments, unless the host's language holds the key.
 */
package net.minecraft;

import java.util.Arrays;
import java.util.Objects;

public final class class_5250 implements class_2561 {
    private final String content;
    private final boolean translatable;
    private final Object[] args;
    private class_124 formatting;

    class_5250(String content, boolean translatable, Object[] args) {
        this.content = content;
        this.translatable = translatable;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        this.formatting = formatting;
        return this;
    }

    public String key() {
        return translatable ? content : null;
    }

    public Object[] args() {
        return args;
    }

    @Override
    public String getString() {
        if (!translatable) {
            return content;
        }
        Object[] plain = Arrays.stream(args).map(arg -> arg instanceof class_2561 text ? text.getString() : arg).toArray();
        return class_1074.method_4662(content, plain);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_5250 text && content.equals(text.content) && translatable == text.translatable
                && Arrays.equals(args, text.args) && formatting == text.formatting;
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, translatable, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        // The game's MutableText.toString describes content and style; this stub gives the plain
        // string instead.
        return getString();
    }
}
