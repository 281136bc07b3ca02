/*
 * Shared pieces of the generated proxies and reflective reads of foreign APIs: the invoker that a
 * generated method hands its call to, the default answer of a method by return type, and a
 * reflective read of a no-argument method or field that falls back instead of throwing.
 */
package dev.ixdelix.curiosfabric.compat.shared.reflection;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ForeignProxy {
    private ForeignProxy() {
    }

    @FunctionalInterface
    public interface Invoker {
        Object invoke(String name, Class<?> returnType, Class<?>[] parameterTypes, Object[] args) throws Throwable;
    }

    public static Object defaultValue(Class<?> type) {
        if (type == null || type == void.class) {
            return null;
        }
        if (type == boolean.class) return Boolean.FALSE;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0F;
        if (type == double.class) return 0D;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return '\0';
        if (type == Optional.class) return Optional.empty();
        if (type == Multimap.class) return LinkedHashMultimap.create();
        if (type == Map.class) return new LinkedHashMap<>();
        if (type == Set.class) return new LinkedHashSet<>();
        if (type == List.class || type == Collection.class) return new ArrayList<>();
        return null;
    }

    public static Object read(Object target, String member, Object fallback) {
        if (target == null) {
            return fallback;
        }
        try {
            Method method = target.getClass().getMethod(member);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (NoSuchMethodException missing) {
            try {
                Field field = target.getClass().getField(member);
                return field.get(target);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return fallback;
            }
        } catch (Throwable t) {
            return fallback;
        }
    }
}
