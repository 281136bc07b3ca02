/*
 * Stand-in for Minecraft's DefaultedList (intermediary class_2371): a list, fixed-size when made
 * with a default.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;

public final class class_2371<E> extends ArrayList<E> {
    public static <E> class_2371<E> method_10211() {
        return new class_2371<>();
    }

    public static <E> class_2371<E> method_10213(int size, E fallback) {
        class_2371<E> list = new class_2371<>();
        list.addAll(Collections.nCopies(size, fallback));
        return list;
    }
}
