/*
 * A stateless singleton class_1263 that holds nothing. It reports size 0 and true for method_5442,
 * returns class_1799.field_8037 from every read or removal, and ignores every write, notification
 * and clear.
 */
package dev.ixdelix.curiosfabric.common.inventory;

import javax.annotation.Nonnull;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

public final class EmptyContainer implements class_1263 {

    /**
     * Because the constructor is private, INSTANCE is the only instance, and it keeps no state
     * between calls.
     */
    public static final EmptyContainer INSTANCE = new EmptyContainer();

    private EmptyContainer() {
    }

    @Override
    public int method_5439() {
        return 0;
    }

    @Override
    public boolean method_5442() {
        return true;
    }

    @Nonnull
    @Override
    public class_1799 method_5438(int index) {
        // The index is never checked, so an out-of-range index gets the same constant instead of
        // an exception.
        return class_1799.field_8037;
    }

    @Nonnull
    @Override
    public class_1799 method_5434(int index, int count) {
        return class_1799.field_8037;
    }

    @Nonnull
    @Override
    public class_1799 method_5441(int index) {
        return class_1799.field_8037;
    }

    /**
     * Stacks written here are dropped, so a later read still returns field_8037.
     */
    @Override
    public void method_5447(int index, @Nonnull class_1799 stack) {
    }

    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(@Nonnull class_1657 player) {
        // The answer is false for every player, including null-checked ones.
        return false;
    }

    @Override
    public void method_5448() {
    }
}
