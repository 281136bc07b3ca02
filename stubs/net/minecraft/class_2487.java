/*
 * Stand-in for Minecraft's NbtCompound (intermediary class_2487): named NBT values.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Primitive values are stored unwrapped, so method_10580 gives null for them, where the game
 * returns the NBT element.
 */
public final class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void method_10566(String key, class_2520 value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    public class_2520 method_10580(String key) {
        return values.get(key) instanceof class_2520 element ? element : null;
    }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /**
     * The type argument is ignored; the game gives an empty list for a list of another type.
     */
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    public String method_10558(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public boolean method_10577(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    /**
     * Only a stored double is read, where the game converts any stored number.
     */
    public double method_10574(String key) {
        return values.get(key) instanceof Double value ? value : 0;
    }

    /** Host side: a value as stored, for the buffer's NBT writer. */
    public Object rawValue(String key) {
        return values.get(key);
    }

    /** Host side: stores a value read by the buffer's NBT reader. */
    public void putRaw(String key, Object value) {
        values.put(key, value);
    }

    public Set<String> method_10541() {
        return values.keySet();
    }

    public boolean method_33133() {
        return values.isEmpty();
    }

    @Override
    public class_2487 method_10707() {
        class_2487 copy = new class_2487();
        values.forEach((key, value) -> copy.values.put(key, value instanceof class_2520 element ? element.method_10707() : value));
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 compound && values.equals(compound.values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
