/*
 * Stand-in for Minecraft's Identifier (intermediary class_2960): a namespace and a path.
 */
package net.minecraft;

import java.util.Objects;

/**
 * Parses and validates namespace and path, defaulting the namespace to minecraft; it orders by
 * path, then by namespace, as the game does.
 */
public final class class_2960 implements Comparable<class_2960> {
    public static final class_9139<class_9129, class_2960> field_48267 = class_9139.method_56438(class_9129::writeIdentifier, class_9129::readIdentifier);

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9_.\\-/]*")) {
            // Throws IllegalArgumentException where the game throws its own identifier exception;
            // method_12829 turns either into null.
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean valid(String value, String pattern) {
        return value != null && value.matches(pattern);
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    public static class_2960 method_12829(String id) {
        try {
            return id == null ? null : method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public int compareTo(class_2960 other) {
        int byPath = path.compareTo(other.path);
        return byPath != 0 ? byPath : namespace.compareTo(other.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
