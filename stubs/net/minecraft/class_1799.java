/*
 * Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and data components.
 */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

/**
 * An empty stack is one with a null item, a count of zero or less, or the shared empty stack;
 * components hold only what was set on this stack, not the item's defaults as in the game.
 */
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    public static final class_9139<class_9129, class_1799> field_49268 = new class_9139<>() {
        @Override
        public class_1799 decode(class_9129 buf) {
            return buf.readStack();
        }

        @Override
        public void encode(class_9129 buf, class_1799 stack) {
            buf.writeStack(stack);
        }
    };

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || count <= 0;
    }

    public class_1792 method_7909() {
        // An empty stack gives null here, where the game gives the air item.
        return method_7960() ? null : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7934(int amount) {
        this.count -= amount;
    }

    public int method_7914() {
        // Uses the item's fixed max count instead of the max stack size component.
        return method_7960() ? 64 : item.method_7882();
    }

    public class_1799 method_7972() {
        if (method_7960()) {
            return field_8037;
        }
        class_1799 copy = new class_1799(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_46651(int count) {
        class_1799 copy = method_7972();
        if (!copy.method_7960()) {
            copy.count = count;
        }
        return copy;
    }

    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 split = method_46651(taken);
        method_7934(taken);
        return split;
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return !method_7960() && class_7923.field_41178.isIn(item, tag);
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T method_57379(class_9331<? super T> type, T value) {
        @SuppressWarnings("unchecked")
        T previous = (T) (value == null ? components.remove(type) : components.put(type, value));
        return previous;
    }

    public Optional<class_5632> method_32347() {
        // Always empty here; the game asks the item.
        return Optional.empty();
    }

    public Map<class_9331<?>, Object> components() {
        return components;
    }

    public static boolean method_7984(class_1799 left, class_1799 right) {
        return left.method_7909() == right.method_7909();
    }

    public static boolean method_31577(class_1799 left, class_1799 right) {
        return method_7984(left, right) && left.components.equals(right.components);
    }

    public static boolean method_7973(class_1799 left, class_1799 right) {
        return left.method_7947() == right.method_7947() && method_31577(left, right);
    }

    /**
     * Writes only id and count, dropping components, and writes empty stacks where the game
     * throws.
     */
    public class_2520 method_57376(class_7225.class_7874 registries, class_2520 prefix) {
        class_2487 nbt = prefix instanceof class_2487 compound ? compound : new class_2487();
        nbt.method_10582("id", String.valueOf(class_7923.field_41178.method_10221(item)));
        nbt.method_10569("count", count);
        return nbt;
    }

    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2520 nbt) {
        if (!(nbt instanceof class_2487 compound)) {
            return Optional.empty();
        }
        class_2960 id = class_2960.method_12829(compound.method_10558("id"));
        class_1792 item = id == null ? null : class_7923.field_41178.method_10223(id);
        return item == null ? Optional.empty() : Optional.of(new class_1799(item, Math.max(1, compound.method_10550("count"))));
    }

    @Override
    public String toString() {
        return method_7947() + " " + (method_7960() ? "air" : String.valueOf(item));
    }

    @Override
    public int hashCode() {
        return Objects.hash(item, count);
    }
}
