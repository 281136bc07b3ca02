/*
 * A holder that registration fills once the object exists; reading it before that fails with a
 * message naming the cause instead of handing out null.
 */
package dev.ixdelix.curiosfabric.common.util;

import java.util.Objects;

public final class Deferred<T> {
    private volatile T value;

    public void set(T value) {
        this.value = Objects.requireNonNull(value, "value");
    }

    public T get() {
        T current = value;
        if (current == null) {
            throw new IllegalStateException("Not registered yet: CuriosFabricRegistry.init() has not run");
        }
        return current;
    }
}
