/*
 * Stand-in for Minecraft's NbtList (intermediary class_2499).
 */
package net.minecraft;

import java.util.ArrayList;

/**
 * An out-of-range index makes method_10602 throw, where the game gives an empty compound.
 */
public final class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public class_2487 method_10602(int index) {
        return get(index) instanceof class_2487 compound ? compound : new class_2487();
    }

    @Override
    public class_2499 method_10707() {
        class_2499 copy = new class_2499();
        forEach(element -> copy.add(element.method_10707()));
        return copy;
    }
}
